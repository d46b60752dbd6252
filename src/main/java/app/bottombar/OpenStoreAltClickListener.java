/*
 * Closes the multi-action sheet, then opens the store and records a rating through RatingActions.
 * Both calls get the sheet's context.
 */
package app.bottombar;

import android.view.View;

import com.welvono.fsci.view.main.MultiActionSheet;

import kotlin.jvm.internal.Intrinsics;
import rating.RatingActions;

public final class OpenStoreAltClickListener implements View.OnClickListener {
    public final MultiActionSheet dialog;

    public OpenStoreAltClickListener(MultiActionSheet multiActionSheet) {
        this.dialog = multiActionSheet;
    }

    @Override
    public final void onClick(View view) {
        MultiActionSheet.Companion multiActionSheetCompanion = MultiActionSheet.Companion;
        MultiActionSheet multiActionSheet = this.dialog;
        Intrinsics.checkNotNullParameter(multiActionSheet, "this$0");
        multiActionSheet.dismiss();
        // The context is read after dismiss(), so the sheet must still be attached here, or
        // requireContext throws IllegalStateException.
        RatingActions.openStore(multiActionSheet.requireContext());
        RatingActions.recordRating(multiActionSheet.requireContext());
    }
}
