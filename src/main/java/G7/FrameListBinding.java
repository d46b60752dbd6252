/*
 * Binds the frame_list layout, a FrameLayout root with a RecyclerView named second inside it. The
 * inflate overloads inflate R.layout.frame_list and call bind. bind finds the list below the root
 * or throws a NullPointerException naming it.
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
import androidx.recyclerview.widget.RecyclerView;

public final class FrameListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root itself, assigned from the same argument as rootView.
   */
  @NonNull
  public final FrameLayout first;

  @NonNull
  public final RecyclerView second;

  /**
   * first becomes both rootView and the public first field; nothing is checked here.
   */
  public FrameListBinding(@NonNull FrameLayout first, @NonNull RecyclerView second) {
    this.rootView = first;
    this.first = first;
    this.second = second;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation; parent only supplies layout parameters until the optional addView below.
    View root = inflater.inflate(R.layout.frame_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Searched among the root's descendants; the FrameLayout root cannot satisfy this id.
      id = R.id.second;
      RecyclerView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException, after the list was found.
      return new FrameListBinding((FrameLayout) rootView, second);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
