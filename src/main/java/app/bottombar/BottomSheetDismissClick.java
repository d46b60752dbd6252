/*
 * Click listener that only dismisses the TwoButtonSheet it was built with, for sheet buttons whose
 * sole job is to close it.
 */
package app.bottombar;

import android.view.View;

import com.welvono.fsci.view.main.TwoButtonSheet;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetDismissClick implements View.OnClickListener {

    public final TwoButtonSheet dialog;

    public BottomSheetDismissClick(TwoButtonSheet twoButtonSheet) {
        this.dialog = twoButtonSheet;
    }

    @Override
    public final void onClick(View view) {
        TwoButtonSheet.TwoButtonSheetCompanion companion = TwoButtonSheet.Companion;
        TwoButtonSheet this$0 = this.dialog;
        // A null sheet throws NullPointerException here instead of at dismiss.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }
}
