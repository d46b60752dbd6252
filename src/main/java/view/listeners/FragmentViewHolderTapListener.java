/*
 * Click handler that opens a contact row. It null-checks its captured adapter, fragment and view
 * holder, then passes fragment.d0() and the view holder to the static ContactAdapter.openRow.
 */
package view.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentViewHolderTapListener implements View.OnClickListener {
    public final ContactAdapter owner;
    public final BaseFragment fragment;
    public final ContactRows.ViewHolder viewHolder;

    public FragmentViewHolderTapListener(ContactAdapter contactAdapter, BaseFragment fragment, ContactRows.ViewHolder viewHolder) {
        this.owner = contactAdapter;
        this.fragment = fragment;
        this.viewHolder = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ContactAdapter contactAdapter = this.owner;
        // A null reference throws NullPointerException here, tagged with its name, before openRow
        // runs. The adapter only takes part in this check.
        Intrinsics.checkNotNullParameter(contactAdapter, "this$0");
        Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "$fragment");
        ContactRows.ViewHolder viewHolder = this.viewHolder;
        Intrinsics.checkNotNullParameter(viewHolder, "$vh");
        // openRow is static, so the owner instance does not decide which row opens.
        ContactAdapter.openRow(fragment.d0(), viewHolder);
    }
}
