package G7;

import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Holds two image views; neither is marked as the root.
 */
public final class DualImageBinding {
  @NonNull
  public final ImageView first;

  @NonNull
  public final ImageView second;

  public DualImageBinding(@NonNull ImageView first, @NonNull ImageView second) {
    this.first = first;
    this.second = second;
  }

}
