package G7;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.welvono.fsci.view.theming.ThemeAppCompatTextView;
import com.welvono.fsci.view.theming.ThemeMaterialButton;

/**
 * Row with a button, a label and a sub-label, both labels of one type, so argument order matters.
 */
public final class LinearButtonBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ThemeMaterialButton button;

  @NonNull
  public final ThemeAppCompatTextView label;

  @NonNull
  public final ThemeAppCompatTextView subLabel;

  public LinearButtonBinding(@NonNull LinearLayout rootView, @NonNull ThemeMaterialButton button,
      @NonNull ThemeAppCompatTextView label, @NonNull ThemeAppCompatTextView subLabel) {
    this.root = rootView;
    this.button = button;
    this.label = label;
    this.subLabel = subLabel;
  }

}
