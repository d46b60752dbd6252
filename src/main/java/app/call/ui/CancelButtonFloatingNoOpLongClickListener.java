/*
 * Consumes every long press on a CancelButtonFloating without doing anything, so no click follows
 * it.
 */
package app.call.ui;

import android.view.View;

import com.welvono.fsci.view.view.widgets.CancelButtonFloating;

public final class CancelButtonFloatingNoOpLongClickListener implements View.OnLongClickListener {
   @Override
   public final boolean onLongClick(View view) {
      int flag = CancelButtonFloating.DEFAULT_FLAG;
      return true;
   }
}
