package contactdetail;

import android.view.View;

import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;

public final class ManagerRefreshClick implements View.OnClickListener {
    public final ContactDetailFragment fragment;

    public ManagerRefreshClick(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        ContactDetailFragment fragment = this.fragment;
        k9.l_2.f(fragment, "$fragment");
        // A null manager ends in an exception, so this click assumes the fragment has already set
        // it up.
        Y6.a_2 manager = fragment.manager;
        if (manager == null) {
            k9.l_2.l("manager");
            throw null;
        }
        // The fragment's own install listener is passed in, so status updates reach
        // InstallStateListener.
        manager.b(fragment.installListener);
        fragment.hideDownloadAction();
        fragment.hideDownloadAction();
    }
}
