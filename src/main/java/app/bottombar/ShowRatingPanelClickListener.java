/*
 * Switches the multi-action sheet to its bottom panel by making the bottom container visible and
 * hiding the middle and top containers. It mirrors the feedback panel listener, with the roles of
 * the middle and bottom containers swapped.
 */
package app.bottombar;

import android.view.View;

import com.welvono.fsci.view.main.MultiActionSheet;

import G7.SixButtonsBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ShowRatingPanelClickListener implements View.OnClickListener {
    public final MultiActionSheet dialog;

    public ShowRatingPanelClickListener(MultiActionSheet multiActionSheet) {
        this.dialog = multiActionSheet;
    }

    @Override
    public final void onClick(View view) {
        MultiActionSheet.Companion multiActionSheetCompanion = MultiActionSheet.Companion;
        MultiActionSheet multiActionSheet = this.dialog;
        Intrinsics.checkNotNullParameter(multiActionSheet, "this$0");
        // binding may be null. Each checkNotNull throws NullPointerException in that case, so this
        // must run while the sheet's views are bound.
        SixButtonsBinding sixButtonsBinding = multiActionSheet.binding;
        Intrinsics.checkNotNull(sixButtonsBinding);
        sixButtonsBinding.middleContainer.setVisibility(8);
        SixButtonsBinding sixButtonsBinding2 = multiActionSheet.binding;
        Intrinsics.checkNotNull(sixButtonsBinding2);
        // 0 is View.VISIBLE, while the 8 used for the other two is View.GONE, so they take no
        // layout space.
        sixButtonsBinding2.bottomContainer.setVisibility(0);
        SixButtonsBinding sixButtonsBinding3 = multiActionSheet.binding;
        Intrinsics.checkNotNull(sixButtonsBinding3);
        sixButtonsBinding3.topContainer.setVisibility(8);
    }
}
