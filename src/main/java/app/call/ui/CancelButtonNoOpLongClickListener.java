/*
 * Consumes every long press on a CancelButton with no action, so no click follows it.
 */
package app.call.ui;

import android.view.View;

import com.welvono.fsci.view.view.widgets.CancelButton;

public final class CancelButtonNoOpLongClickListener implements View.OnLongClickListener {
   @Override
   public final boolean onLongClick(View view) {
      int flag = CancelButton.DEFAULT_FLAG;
      return true;
   }
}
