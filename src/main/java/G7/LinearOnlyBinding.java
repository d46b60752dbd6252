package G7;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Only the LinearLayout root is kept.
 */
public final class LinearOnlyBinding {
  @NonNull
  public final LinearLayout root;

  public LinearOnlyBinding(@NonNull LinearLayout rootView) {
    this.root = rootView;
  }

}
