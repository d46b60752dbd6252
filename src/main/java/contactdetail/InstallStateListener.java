/*
 * Reacts to Play Core split-install session updates for the contact detail fragment. Each status
 * is logged and then mapped. Downloading sets a determinate progress bar from the byte counts, and
 * installing switches the bar to indeterminate. Installed and failed each show a message through
 * the main activity and hide the download action, while a required user confirmation starts the
 * library's confirmation dialog. The listener reads the fragment's progressBar and manager fields
 * directly, so manager must be set before a confirmation status arrives.
 */
package contactdetail;

import android.util.Log;
import android.widget.ProgressBar;

import com.welvono.fsci.view.main.MainActivity;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

public final class InstallStateListener implements SplitInstallStateUpdatedListener {
    public final ContactDetailFragment fragment;

    public InstallStateListener(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public final void onStateUpdate(SplitInstallSessionState state) {
        ContactDetailFragment.Companion companion = ContactDetailFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "state");
        String msg = "listener = " + state.status();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
        try {
            Log.i("FSCI", msg);
        } catch (Exception unused) {
        }
        // Values follow SplitInstallSessionStatus: 2 downloading, 4 installing, 5 installed, 6
        // failed, 8 requires user confirmation; any other status, such as pending or canceled, is
        // only logged.
        int h = state.status();
        if (h != 2) {
            if (h == 4) {
                ProgressBar progressBar = this.fragment.progressBar;
                // Each use re-reads progressBar and skips it when null.
                if (progressBar != null) {
                    progressBar.setIndeterminate(true);
                }
            } else if (h == 5) {
                MainActivity activity = this.fragment.getMainActivity();
                String message = this.fragment.getString(2132017765);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                activity.showMessage(message);
                this.fragment.hideDownloadAction();
            } else if (h == 6) {
                MainActivity activity2 = this.fragment.getMainActivity();
                String message2 = this.fragment.getString(2132017303);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message2, "getString(...)");
                activity2.showMessage(message2);
                this.fragment.hideDownloadAction();
            } else if (h == 8) {
                SplitInstallManager manager = this.fragment.manager;
                if (manager != null) {
                    try {
                        // The request code 0 result goes to the main activity's result handling,
                        // not to this listener; a failed intent send is only printed.
                        manager.startConfirmationDialogForResult(state, this.fragment.getMainActivity(), 0);
                    } catch (android.content.IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Throws Kotlin's uninitialized-property exception, as reading an unset
                    // lateinit field would.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("manager");
                    throw null;
                }
            }
        } else {
            ProgressBar progressBar2 = this.fragment.progressBar;
            if (progressBar2 != null) {
                progressBar2.setIndeterminate(false);
            }
            ProgressBar progressBar3 = this.fragment.progressBar;
            if (progressBar3 != null) {
                // Byte counts are longs cast to int; e.g. 10,000,000 total bytes gives max
                // 10,000,000, while counts above Integer.MAX_VALUE wrap when cast.
                progressBar3.setMax((int) state.totalBytesToDownload());
            }
            ProgressBar progressBar4 = this.fragment.progressBar;
            if (progressBar4 != null) {
                progressBar4.setProgress((int) state.bytesDownloaded());
            }
        }
    }
}
