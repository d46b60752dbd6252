package G7;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welvono.fsci.R;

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

  @NonNull
  public static DualFrameBinding inflate(@NonNull LayoutInflater inflater) {
    FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.dual_frame, null, false);
    return new DualFrameBinding(rootView, rootView.findViewById(R.id.frame));
  }
}
