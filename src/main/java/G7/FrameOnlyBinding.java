package G7;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.welvono.fsci.view.theming.ThemeAppCompatTextView;

/**
 * Only the frame is kept; the root, three buttons and text are taken and then dropped.
 */
public final class FrameOnlyBinding {
  @NonNull
  public final FrameLayout frame;

  public FrameOnlyBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton first,
      @NonNull MaterialButton second, @NonNull MaterialButton third,
      @NonNull FrameLayout frame, @NonNull ThemeAppCompatTextView txt) {
    this.frame = frame;
  }

}
