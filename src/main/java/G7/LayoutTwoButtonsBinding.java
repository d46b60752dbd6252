package G7;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvono.fsci.view.theming.ThemeMaterialButton;

/**
 * rootView is taken but not stored; only the two buttons are kept.
 */
public final class LayoutTwoButtonsBinding {
  @NonNull
  public final ThemeMaterialButton first;

  @NonNull
  public final ThemeMaterialButton second;

  public LayoutTwoButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemeMaterialButton first, @NonNull ThemeMaterialButton second) {
    this.first = first;
    this.second = second;
  }

}
