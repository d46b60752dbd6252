package app.ui.bottomsheet;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Cancels the dialog on click when it is cancelable and the theme closes on outside touch.
 */
public final class BottomSheetCancelClickListener implements View.OnClickListener {
   public final com.google.android.material.bottomsheet.b_2 dialog;

   public BottomSheetCancelClickListener(com.google.android.material.bottomsheet.b_2 dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      com.google.android.material.bottomsheet.b_2 self = dialog;
      // Does nothing unless dialog.J is set and the dialog is showing.
      if (self.J && self.isShowing()) {
         // The theme attribute is read once and cached.
         if (!self.L) {
            TypedArray eventListener = self.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            // Defaults to true when the theme leaves the attribute unset. The TypedArray is
            // recycled right after the read.
            self.K = eventListener.getBoolean(0, true);
            eventListener.recycle();
            self.L = true;
         }

         if (self.K) {
            this.dialog.cancel();
         }
      }
   }
}
