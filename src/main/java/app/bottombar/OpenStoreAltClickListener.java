package app.bottombar;

import android.view.View;

import com.welvono.fsci.view.main.MultiActionSheet;

import kotlin.jvm.internal.Intrinsics;
import rating.RatingActions;

/**
 * Same steps as the other store button: close the sheet, open the store, record the rating.
 */
public final class OpenStoreAltClickListener implements View.OnClickListener {
    public final MultiActionSheet dialog;

    public OpenStoreAltClickListener(MultiActionSheet multiActionSheet) {
        this.dialog = multiActionSheet;
    }

    @Override
    public final void onClick(View view) {
        MultiActionSheet.MultiActionSheetCompanion multiActionSheetCompanion = MultiActionSheet.Companion;
        MultiActionSheet multiActionSheet = this.dialog;
        Intrinsics.checkNotNullParameter(multiActionSheet, "this$0");
        // Closing happens before the store calls, which only use the context from d0.
        multiActionSheet.l0();
        RatingActions.openStore(multiActionSheet.d0());
        RatingActions.recordRating(multiActionSheet.d0());
    }
}
