/*
 * Runs one of two actions, chosen by type. With 0 it sends the held navigation controller to the
 * contact_list route. With any other value it opens the privacy policy web page using the held
 * settings fragment's context, and shows a long toast if no activity can take the intent. The
 * target must be the object type that its case casts to.
 */
package app.bottombar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welvono.fsci.R;
import com.welvono.fsci.view.main2.settings.SettingsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActionCallback implements Function0 {

    /**
     * Only 0 is matched; every other value, negative ones included, takes the privacy policy
     * branch.
     */
    public final int type;
    /**
     * A NavHostController when type is 0, otherwise a SettingsFragment; a mismatch throws
     * ClassCastException when invoke runs.
     */
    public final Object target;

    public ActionCallback(int n, Object object) {
        this.type = n;
        this.target = object;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                androidx.navigation.NavHostController navController = (androidx.navigation.NavHostController)this.target;
                // A null controller makes this case a no-op that still returns Unit.
                if (navController != null) {
                    navController.navigate("contact_list");
                }
                return Unit.INSTANCE;
            }
            default: {
                SettingsFragment settingsFragment = (SettingsFragment)this.target;
                int flags = SettingsFragment.defaultFlags;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                // requireContext throws IllegalStateException if the fragment is not attached to a
                // context.
                Context context = settingsFragment.requireContext();
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://www.iubenda.com/privacy-policy/POLICY_ID"));
                    context.startActivity(intent);
                }
                catch (Exception exception) {
                    // Reached when startActivity throws, for example ActivityNotFoundException
                    // when nothing can view the link, so the user sees the error string instead of
                    // a crash.
                    Toast.makeText((Context)context, (CharSequence)context.getString(R.string.settings_privacy_error), (int)1).show();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
