package G7;

import androidx.annotation.NonNull;

import com.welvono.fsci.view.theming.ThemeAppCompatTextView;

/**
 * The whole layout is a single text view, used as the root.
 */
public final class SingleTextBinding {
  @NonNull
  public final ThemeAppCompatTextView root;

  public SingleTextBinding(@NonNull ThemeAppCompatTextView rootView) {
    this.root = rootView;
  }

}
