package G7;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvono.fsci.view.theming.ThemeMaterialButton;

/**
 * Only the two buttons are stored, not the root layout.
 */
public final class ButtonDuoBinding {
  @NonNull
  public final ThemeMaterialButton first;

  @NonNull
  public final ThemeMaterialButton second;

  public ButtonDuoBinding(@NonNull ConstraintLayout rootView, @NonNull ThemeMaterialButton first,
      @NonNull ThemeMaterialButton second) {
    this.first = first;
    this.second = second;
  }

}
