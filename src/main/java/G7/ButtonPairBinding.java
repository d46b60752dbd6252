package G7;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvono.fsci.view.theming.ThemeMaterialButton;

/**
 * Only the two buttons are kept; the root is dropped.
 */
public final class ButtonPairBinding {
  @NonNull
  public final ThemeMaterialButton first;

  @NonNull
  public final ThemeMaterialButton second;

  public ButtonPairBinding(@NonNull ConstraintLayout rootView, @NonNull ThemeMaterialButton first,
      @NonNull ThemeMaterialButton second) {
    this.first = first;
    this.second = second;
  }

}
