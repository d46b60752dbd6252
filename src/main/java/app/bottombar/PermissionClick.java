/*
 * Click listener with two behaviors, chosen by type. With 0 it serves a TwoButtonSheet. It asks,
 * permission by permission, whether the contacts, call and phone-state permissions need a
 * rationale. If any does, it opens the app's system settings page; otherwise it requests all four
 * at once. It dismisses the sheet either way. With any other value it resets a
 * MyEditTextPreference: it logs the key, removes it from storage, and sets the text from the
 * preference's value field.
 */
package app.bottombar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welvono.fsci.view.main.TwoButtonSheet;
import com.welvono.fsci.view.preferences.MyEditTextPreference;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionClick implements View.OnClickListener {

    /**
     * 0 selects the permission branch; every other value takes the default preference-reset
     * branch.
     */
    public final int type;
    /**
     * A TwoButtonSheet when type is 0, otherwise a MyEditTextPreference; onClick throws
     * ClassCastException on a mismatch.
     */
    public final Object dialog;

    public PermissionClick(int n, Object object) {
        this.type = n;
        this.dialog = object;
    }

    @Override
    public final void onClick(View view) {
        // Becomes 1 once any permission needs a rationale; if it stays 0, the permissions are
        // requested directly.
        int showSettings = 0;
        switch (this.type) {
            default: {
                MyEditTextPreference preference = (MyEditTextPreference)this.dialog;
                Intrinsics.checkNotNullParameter(preference, "this$0");
                String key = preference.getKey();
                String message = "key = " + key;
                Intrinsics.checkNotNullParameter(message, "msg");
                // Any logging error is swallowed, so it cannot stop the reset.
                try {
                    Log.i("FSCI", message);
                }
                catch (Exception exception) {}
                Context context = preference.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                Intrinsics.checkNotNullExpressionValue(key, "getKey(...)");
                // Mode 0 is MODE_PRIVATE; the file name comes from the context through the
                // preference helper.
                SharedPreferences.Editor editor = context.getSharedPreferences(androidx.preference.e_2.c(context), 0).edit();
                Intrinsics.checkNotNullExpressionValue(editor, "edit(...)");
                editor.remove(key);
                // commit writes synchronously, so the key is gone from storage before the text is
                // reset below.
                editor.commit();
                // Sets the text from the preference's value field once the stored key is gone.
                preference.setText(preference.value);
                return;
            }
            case 0: {
                TwoButtonSheet twoButtonSheet = (TwoButtonSheet)this.dialog;
                TwoButtonSheet.TwoButtonSheetCompanion companion = TwoButtonSheet.Companion;
                Intrinsics.checkNotNullParameter((Object)twoButtonSheet, "this$0");
                // Checked in this order; the loop stops at the first permission that needs a
                // rationale.
                ArrayList<String> permissions = O0.e_2.k(new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE"});
                Activity activity = twoButtonSheet.requireActivity();
                Iterator<String> iterator = permissions.iterator();
                Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
                while (iterator.hasNext()) {
                    String element = iterator.next();
                    Intrinsics.checkNotNullExpressionValue(element, "next(...)");
                    String permission = element;
                    int sdk = Build.VERSION.SDK_INT;
                    boolean showRationale;
                    // Below API 33 a notification permission is never treated as needing a
                    // rationale.
                    if (sdk < 33 && TextUtils.equals((CharSequence)"android.permission.POST_NOTIFICATIONS", (CharSequence)permission)) {
                        showRationale = false;
                    } else if (sdk >= 32) {
                        // From API 32 up the Activity method is asked directly.
                        showRationale = activity.shouldShowRequestPermissionRationale(permission);
                    } else if (sdk == 31) {
                        // On API 31 the rationale is looked up on PackageManager through reflection
                        try {
                            PackageManager packageManager = activity.getApplication().getPackageManager();
                            showRationale = (Boolean) PackageManager.class
                                    .getMethod("shouldShowRequestPermissionRationale", String.class)
                                    .invoke(packageManager, permission);
                        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                            // If the lookup or the call fails, the Activity method is used
                            // instead.
                            showRationale = activity.shouldShowRequestPermissionRationale(permission);
                        }
                    } else {
                        // Below API 31 the Activity method is used as well.
                        showRationale = activity.shouldShowRequestPermissionRationale(permission);
                    }
                    // A false result moves on to the next permission. Example: if READ_CONTACTS
                    // gives false and WRITE_CONTACTS gives true, showSettings becomes 1 and the
                    // last two are never checked.
                    if (!showRationale) continue;
                    showSettings = 1;
                    break;
                }
                if (showSettings != 0) {
                    // Opens this app's details page in system settings through a package: URI
                    // built from the activity's package name, where permissions can be granted by
                    // hand.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", twoButtonSheet.requireActivity().getPackageName(), null));
                    twoButtonSheet.startActivity(intent);
                } else {
                    // Copies the list into an array of the same size, as requestPermissions
                    // expects.
                    String[] stringArray = new String[permissions.size()];
                    permissions.toArray(stringArray);
                    // 2455 is the request code that the activity's onRequestPermissionsResult
                    // receives with the outcome.
                    twoButtonSheet.requireActivity().requestPermissions(stringArray, 2455);
                }
                // Runs after both branches, so the sheet closes whether settings opened or the
                // request was made.
                twoButtonSheet.dismiss();
                return;
            }
        }
    }
}
