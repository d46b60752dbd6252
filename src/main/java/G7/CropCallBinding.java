/*
 * Holds the accept button, crop view and reject button of a call view, for a layout that is
 * already inflated. bind casts the given root to CallViewLayout and fetches the three children
 * with plain findViewById. That call can also match the root itself and returns null for an absent
 * id instead of throwing.
 */
package G7;

import android.view.View;

import androidx.annotation.NonNull;

import com.fenrozo.android.krop.KropView;
import com.welvono.fsci.view.theming.ThemeButton;
import com.welvono.fsci.view.view.CallViewLayout;

/**
 * Does not implement ViewBinding and offers no inflate or getRoot; callers reach the root through
 * the public root field.
 */
public final class CropCallBinding {
  @NonNull
  public final CallViewLayout root;

  @NonNull
  public final ThemeButton acceptButton;

  @NonNull
  public final KropView cropView;

  @NonNull
  public final ThemeButton rejectButton;

  public CropCallBinding(@NonNull CallViewLayout rootView, @NonNull CallViewLayout callView,
      @NonNull ThemeButton accept, @NonNull KropView crop, @NonNull ThemeButton reject) {
    this.root = rootView;
    this.acceptButton = accept;
    this.cropView = crop;
    this.rejectButton = reject;
  }

  /**
   * A root that is not a CallViewLayout throws ClassCastException before any child is fetched.
   */
  @NonNull
  public static CropCallBinding bind(@NonNull View rootView) {
    CallViewLayout root = (CallViewLayout) rootView;
    return new CropCallBinding(root, root, rootView.findViewById(com.welvono.fsci.R.id.acceptButton),
        rootView.findViewById(com.welvono.fsci.R.id.cropView), rootView.findViewById(com.welvono.fsci.R.id.rejectButton));
  }

}
