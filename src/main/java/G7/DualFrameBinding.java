package G7;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Keeps two frame views; neither is stored as a root.
 */
public final class DualFrameBinding {
  @NonNull
  public final FrameLayout call;

  @NonNull
  public final FrameLayout frame;

  public DualFrameBinding(@NonNull FrameLayout call, @NonNull FrameLayout frame) {
    this.call = call;
    this.frame = frame;
  }

}
