/*
 * Forwards a click on any view to l0 on the date-picker sheet given at construction. Which view
 * was clicked is ignored.
 */
package app.bottombar;

import android.view.View;

import com.welvono.fsci.view.main.DatePickerButtonSheet;

import kotlin.jvm.internal.Intrinsics;

public final class DismissSheetClickListener implements View.OnClickListener {
    public final DatePickerButtonSheet sheet;

    public DismissSheetClickListener(DatePickerButtonSheet datePickerButtonSheet) {
        this.sheet = datePickerButtonSheet;
    }

    @Override
    public final void onClick(View view) {
        DatePickerButtonSheet.DatePickerButtonSheetCompanion datePickerButtonSheetCompanion = DatePickerButtonSheet.Companion;
        DatePickerButtonSheet datePickerButtonSheet = this.sheet;
        // Throws NullPointerException before l0 runs if the sheet reference is null.
        Intrinsics.checkNotNullParameter(datePickerButtonSheet, "this$0");
        datePickerButtonSheet.l0();
    }
}
