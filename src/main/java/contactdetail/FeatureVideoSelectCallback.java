package contactdetail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.avatar.CachedPhotoSource;
import app.contacts.cache.BillingStatus;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailHolder;

/**
 * Sends the chosen menu text to a video action. Items are told apart by text, so text that matches
 * none of them does nothing.
 */
public final class FeatureVideoSelectCallback implements j9.q_2 {
    public final ContactDetailFragment fragment;

    public FeatureVideoSelectCallback(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public final Object e(Object obj, Object obj2, Object obj3) {
        invoke((W3.d_2) obj, ((Integer) obj2).intValue(), (CharSequence) obj3);
        return W8.y_2.a;
    }

    public final void invoke(W3.d_2 alertDialogBuilder, int i, CharSequence charSequence) {
        ContactDetailFragment.Companion companion = ContactDetailFragment.Companion;
        k9.l_2.f(this.fragment, "this$0");
        k9.l_2.f(alertDialogBuilder, "<unused var>");
        k9.l_2.f(charSequence, "text");
        if (k9.l_2.a(charSequence, this.fragment.u(2132017655))) {
            // While the video feature is missing, both the camera and the storage choices start
            // its install, and the chosen action does not run.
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
        } else if (k9.l_2.a(charSequence, this.fragment.u(2132017658))) {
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
        } else if (k9.l_2.a(charSequence, this.fragment.u(2132017657))) {
            Context context = this.fragment.getMainActivity();
            boolean z = true;
            boolean z2 = false;
            try {
                // An empty installer name or any error counts as no installer.
                z2 = !TextUtils.isEmpty(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
            } catch (Throwable unused5) {
            }
            // All three must hold: a known installer, L5.i_2.d.d returning 0, and billing
            // supported. Otherwise the fallback below runs.
            if (!z2 || L5.i_2.d.d(context) != 0 || (BillingStatus.getInstance().isSupported() ? BillingStatus.Availability.Supported : BillingStatus.Availability.Unknown) != BillingStatus.Availability.Supported) {
                z = false;
            }
            if (z) {
                // ContactType 1 marks a CachedPhotoSource contact, 0 any other kind.
                boolean z3 = this.fragment.getContact() instanceof CachedPhotoSource;
                ContactDetailHolder.ContactDetailCompanion contactDetailCompanion = ContactDetailHolder.Companion;
                long id = this.fragment.getContact().getId();
                try {
                    c3.k_2 navController = F.g_2.e(this.fragment);
                    Bundle bundle = new Bundle();
                    bundle.putLong("ContactID", id);
                    bundle.putInt("ContactType", z3 ? 1 : 0);
                    // Navigation errors are only printed; the user sees no message.
                    navController.l(2131361856, bundle, null);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                // Fallback: delete the files, clear the cache, then refresh, in the same order as
                // the last option below.
                this.fragment.getContact().deleteCacheFiles(this.fragment.d0());
                this.fragment.getContact().clearCache(this.fragment.d0());
                this.fragment.refreshAdapter();
            }
        } else if (k9.l_2.a(charSequence, this.fragment.u(2132017273))) {
            this.fragment.getContact().deleteCacheFiles(this.fragment.d0());
            this.fragment.getContact().clearCache(this.fragment.d0());
            this.fragment.refreshAdapter();
        }
    }
}
