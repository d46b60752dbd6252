/*
 * Click handler that stops split-install updates from reaching the fragment by unregistering its
 * installListener from the manager, then hides the fragment's download action.
 */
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
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "$fragment");
        com.google.android.play.core.splitinstall.SplitInstallManager manager = fragment.manager;
        // A null manager means the lateinit field was never set, so Kotlin's
        // uninitialized-property exception is thrown before anything is unregistered.
        if (manager == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("manager");
            throw null;
        }
        manager.unregisterListener(fragment.installListener);
        fragment.hideDownloadAction();
        fragment.hideDownloadAction();
    }
}
