package G7;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvono.fsci.view.theming.ThemeAppCompatTextView;
import com.welvono.fsci.view.theming.ThemeSettingsImageView;

/**
 * Settings row: outer root, inner content layout, themed icon and label, all set once.
 */
public final class SettingsItemBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ThemeSettingsImageView icon;

  @NonNull
  public final ThemeAppCompatTextView label;

  public SettingsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ThemeSettingsImageView icon,
      @NonNull ThemeAppCompatTextView label) {
    this.root = rootView;
    this.content = content;
    this.icon = icon;
    this.label = label;
  }

}
