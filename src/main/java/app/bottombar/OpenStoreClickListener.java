/*
 * Closes the multi-action sheet, then calls RatingActions.openStore followed by
 * RatingActions.recordRating, each with the sheet's context.
 */
package app.bottombar;

import android.view.View;

import com.welvono.fsci.view.main.MultiActionSheet;

import kotlin.jvm.internal.Intrinsics;
import rating.RatingActions;

public final class OpenStoreClickListener implements View.OnClickListener {
    public final MultiActionSheet dialog;

    public OpenStoreClickListener(MultiActionSheet multiActionSheet) {
        this.dialog = multiActionSheet;
    }

    @Override
    public final void onClick(View view) {
        MultiActionSheet.Companion multiActionSheetCompanion = MultiActionSheet.Companion;
        MultiActionSheet multiActionSheet = this.dialog;
        Intrinsics.checkNotNullParameter(multiActionSheet, "this$0");
        multiActionSheet.dismiss();
        // Both calls read requireContext after dismiss(), so the fragment must still be attached
        // at that point.
        RatingActions.openStore(multiActionSheet.requireContext());
        RatingActions.recordRating(multiActionSheet.requireContext());
    }
}
