/*
 * Switches the multi-action sheet to its middle panel by making the middle container visible and
 * hiding the bottom and top containers. The three containers share one layout, so showing one
 * panel means hiding the other two.
 */
package app.bottombar;

import android.view.View;

import com.welvono.fsci.view.main.MultiActionSheet;

import G7.SixButtonsBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ShowFeedbackPanelClickListener implements View.OnClickListener {
    public final MultiActionSheet dialog;

    public ShowFeedbackPanelClickListener(MultiActionSheet multiActionSheet) {
        this.dialog = multiActionSheet;
    }

    @Override
    public final void onClick(View view) {
        MultiActionSheet.Companion multiActionSheetCompanion = MultiActionSheet.Companion;
        MultiActionSheet multiActionSheet = this.dialog;
        Intrinsics.checkNotNullParameter(multiActionSheet, "this$0");
        // binding is nullable. Each checkNotNull throws NullPointerException if it is null, so
        // clicks must arrive while the sheet's views exist.
        SixButtonsBinding sixButtonsBinding = multiActionSheet.binding;
        Intrinsics.checkNotNull(sixButtonsBinding);
        // 0 is View.VISIBLE and 8 is View.GONE. A gone container also gives up its layout space,
        // so the visible panel takes its place.
        sixButtonsBinding.middleContainer.setVisibility(0);
        SixButtonsBinding sixButtonsBinding2 = multiActionSheet.binding;
        Intrinsics.checkNotNull(sixButtonsBinding2);
        sixButtonsBinding2.bottomContainer.setVisibility(8);
        SixButtonsBinding sixButtonsBinding3 = multiActionSheet.binding;
        Intrinsics.checkNotNull(sixButtonsBinding3);
        sixButtonsBinding3.topContainer.setVisibility(8);
    }
}
