/*
 * Binds the frame_only layout under a ConstraintLayout root. The inflate overloads inflate
 * R.layout.frame_only and hand the root to bind. bind searches for the three buttons, then the
 * frame, then the text, and stops with a NullPointerException naming the first one absent. The
 * binding exposes each view through a public final field and the root through getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.welvono.fsci.view.theming.ThemeAppCompatTextView;

/**
 * A page with three buttons, a frame and a text.
 */
public final class FrameOnlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.first; the three buttons share one type and are told apart only by their ids.
   */
  @NonNull
  public final MaterialButton first;

  @NonNull
  public final MaterialButton second;

  @NonNull
  public final MaterialButton third;

  @NonNull
  public final FrameLayout frame;

  /**
   * A themed AppCompat text view, looked up under R.id.txt.
   */
  @NonNull
  public final ThemeAppCompatTextView txt;

  /**
   * Keeps every argument unchecked; bind is what ensures all five children exist.
   */
  public FrameOnlyBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton first,
      @NonNull MaterialButton second, @NonNull MaterialButton third,
      @NonNull FrameLayout frame, @NonNull ThemeAppCompatTextView txt) {
    this.rootView = rootView;
    this.first = first;
    this.second = second;
    this.third = third;
    this.frame = frame;
    this.txt = txt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, so parent only lends layout parameters; addView below attaches when asked
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.frame_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameOnlyBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so the message names the first missing view. For
    // example, with no third button, id stays on R.id.third, and frame and txt are never looked
    // up.
    missingId: {
      id = R.id.first;
      MaterialButton first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.second;
      MaterialButton second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.third;
      MaterialButton third = ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.txt;
      ThemeAppCompatTextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed; a non-ConstraintLayout root throws
      // ClassCastException.
      return new FrameOnlyBinding((ConstraintLayout) rootView, first, second, third, frame, txt);
    }
    // The id recorded by the failed step becomes the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
