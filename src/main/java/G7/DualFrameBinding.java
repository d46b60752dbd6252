/*
 * Binds the dual_frame layout, a FrameLayout root with one more FrameLayout named frame inside it.
 * The inflate overloads inflate R.layout.dual_frame and pass the root to bind. bind finds frame
 * below the root and fails with a NullPointerException naming it when absent.
 */
package G7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welvono.fsci.R;
import androidx.viewbinding.ViewBinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class DualFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root FrameLayout itself, assigned from the same argument as rootView.
   */
  @NonNull
  public final FrameLayout call;

  @NonNull
  public final FrameLayout frame;

  /**
   * The first argument becomes both rootView and call; the arguments are not checked.
   */
  public DualFrameBinding(@NonNull FrameLayout call, @NonNull FrameLayout frame) {
    this.rootView = call;
    this.call = call;
    this.frame = frame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached; parent only supplies layout parameters until addView below, which runs
    // only on request.
    View root = inflater.inflate(R.layout.dual_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualFrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only frame is required; the search runs through the root's descendants, so the root cannot
      // satisfy it.
      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a missing frame is reported before a wrong root type.
      return new DualFrameBinding((FrameLayout) rootView, frame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
