package contactdetail;

import android.util.Log;
import android.widget.ProgressBar;

import com.welvono.fsci.view.main.MainActivity;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;
import Y6.c_2;
import Y6.d_2;

/**
 * Turns the manager's install status codes into UI changes. Codes not handled below are only
 * logged.
 */
public final class InstallStateListener implements d_2 {
    public final ContactDetailFragment fragment;

    public InstallStateListener(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public final void a(c_2 state) {
        ContactDetailFragment.Companion companion = ContactDetailFragment.Companion;
        k9.l_2.f(this.fragment, "this$0");
        k9.l_2.f(state, "state");
        String msg = "listener = " + state.h();
        k9.l_2.f(msg, "msg");
        try {
            Log.i("FSCI", msg);
        } catch (Exception unused) {
        }
        int h = state.h();
        // Only code 2 carries counts, and it switches the bar to a determinate range. Code 4 makes
        // it indeterminate again.
        if (h != 2) {
            if (h == 4) {
                ProgressBar progressBar = this.fragment.progressBar;
                if (progressBar != null) {
                    progressBar.setIndeterminate(true);
                }
            } else if (h == 5) {
                MainActivity activity = this.fragment.getMainActivity();
                String message = this.fragment.u(2132017765);
                k9.l_2.e(message, "getString(...)");
                // Codes 5 and 6 both show a message and hide the download action; only the string
                // differs.
                activity.showMessage(message);
                this.fragment.hideDownloadAction();
            } else if (h == 6) {
                MainActivity activity2 = this.fragment.getMainActivity();
                String message2 = this.fragment.u(2132017303);
                k9.l_2.e(message2, "getString(...)");
                activity2.showMessage(message2);
                this.fragment.hideDownloadAction();
            } else if (h == 8) {
                // Code 8 is handed back to the manager with the activity. A null manager throws
                // here.
                Y6.a_2 manager = this.fragment.manager;
                if (manager != null) {
                    manager.d(state, this.fragment.getMainActivity());
                } else {
                    k9.l_2.l("manager");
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
                // Both counts are narrowed to int for the ProgressBar.
                progressBar3.setMax((int) state.i());
            }
            ProgressBar progressBar4 = this.fragment.progressBar;
            if (progressBar4 != null) {
                progressBar4.setProgress((int) state.a());
            }
        }
    }
}
