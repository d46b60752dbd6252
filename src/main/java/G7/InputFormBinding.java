package G7;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvono.fsci.view.theming.ThemeMaterialButton;
import com.welvono.fsci.view.theming.ThemeTextInputEditText;

/**
 * Form with delete and save buttons of one type and a text input; the buttons must be passed in
 * that order.
 */
public final class InputFormBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ThemeMaterialButton delete;

  @NonNull
  public final ThemeMaterialButton save;

  @NonNull
  public final ThemeTextInputEditText txt;

  public InputFormBinding(@NonNull ConstraintLayout rootView, @NonNull ThemeMaterialButton delete,
      @NonNull ThemeMaterialButton save, @NonNull ThemeTextInputEditText txt) {
    this.root = rootView;
    this.delete = delete;
    this.save = save;
    this.txt = txt;
  }

}
