/*
 * Handles a choice from a list dialog on the contact detail screen by comparing the chosen item's
 * text with four string resources of the fragment. The first two items call
 * startFeatureVideoInstall when isFeatureVideoInstalled is false, and otherwise launch one of two
 * crop flows. The third navigates to another destination with the contact's id and type when three
 * store and billing conditions hold, and otherwise resets the contact's cached media. The fourth
 * always does that reset, and all work goes through the fragment given at construction.
 */
package contactdetail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.avatar.CachedPhotoSource;
import app.contacts.cache.BillingStatus;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailHolder;

public final class FeatureVideoSelectCallback implements kotlin.jvm.functions.Function3 {
    public final ContactDetailFragment fragment;

    public FeatureVideoSelectCallback(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    /**
     * Untyped entry point called through Function3; it unboxes the index, forwards to the typed
     * overload and returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((com.afollestad.materialdialogs.MaterialDialog) obj, ((Integer) obj2).intValue(), (CharSequence) obj3);
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(com.afollestad.materialdialogs.MaterialDialog alertDialogBuilder, int i, CharSequence charSequence) {
        ContactDetailFragment.Companion companion = ContactDetailFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alertDialogBuilder, "<unused var>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "text");
        // Items are matched by their displayed text, and the index i is ignored; text matching
        // none of the four resources does nothing.
        if (kotlin.jvm.internal.Intrinsics.areEqual(charSequence, this.fragment.getString(2132017655))) {
            // When the module is missing, this callback only starts the install and does not go on
            // to the crop flow afterwards.
            if (!this.fragment.isFeatureVideoInstalled()) {
                try {
                    Log.i("FSCI", "startFeatureVideoInstall");
                } catch (Exception unused) {
                }
                this.fragment.startFeatureVideoInstall();
            } else {
                try {
                    Log.i("FSCI", "onEditVideoCamera");
                } catch (Exception unused2) {
                }
                this.fragment.launchVideoCrop();
            }
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(charSequence, this.fragment.getString(2132017658))) {
            if (!this.fragment.isFeatureVideoInstalled()) {
                try {
                    Log.i("FSCI", "startFeatureVideoInstall");
                } catch (Exception unused3) {
                }
                this.fragment.startFeatureVideoInstall();
            } else {
                try {
                    Log.i("FSCI", "onEditVideoSDCard");
                } catch (Exception unused4) {
                }
                this.fragment.launchVideoCropWithGif();
            }
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(charSequence, this.fragment.getString(2132017657))) {
            Context context = this.fragment.getMainActivity();
            boolean z = true;
            boolean z2 = false;
            try {
                // An exception from the installer lookup leaves z2 false, and TextUtils.isEmpty
                // treats a null or empty installer name as none recorded.
                z2 = !TextUtils.isEmpty(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
            } catch (Throwable unused5) {
            }
            // z stays true only when all three hold: an installer is recorded,
            // isGooglePlayServicesAvailable returns 0 (success), and BillingStatus.ready is set so
            // the status maps to Supported.
            if (!z2 || com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0 || (BillingStatus.ready ? BillingStatus.Status.Supported : BillingStatus.Status.Unknown) != BillingStatus.Status.Supported) {
                z = false;
            }
            if (z) {
                // ContactType is 1 for a CachedPhotoSource contact and 0 otherwise; a navigation
                // exception is only printed and the screen stays as it was.
                boolean z3 = this.fragment.getContact() instanceof CachedPhotoSource;
                ContactDetailHolder.ContactDetailCompanion contactDetailCompanion = ContactDetailHolder.ContactDetailCompanion;
                long id = this.fragment.getContact().getId();
                try {
                    androidx.navigation.NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController(this.fragment);
                    Bundle bundle = new Bundle();
                    bundle.putLong("ContactID", id);
                    bundle.putInt("ContactType", z3 ? 1 : 0);
                    navController.navigate(2131361856, bundle, null);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                // Without those conditions this item falls back to the same reset as the last
                // branch: cache files are deleted, the cached state is cleared, then the adapter
                // is refreshed.
                this.fragment.getContact().deleteCacheFiles(this.fragment.requireContext());
                this.fragment.getContact().clearCache(this.fragment.requireContext());
                this.fragment.refreshAdapter();
            }
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(charSequence, this.fragment.getString(2132017273))) {
            this.fragment.getContact().deleteCacheFiles(this.fragment.requireContext());
            this.fragment.getContact().clearCache(this.fragment.requireContext());
            this.fragment.refreshAdapter();
        }
    }
}
