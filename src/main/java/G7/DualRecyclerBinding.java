/*
 * Binds the dual_recycler layout, whose root is a RecyclerView with a second RecyclerView expected
 * below it. The inflate overloads inflate R.layout.dual_recycler and pass the root to bind. bind
 * searches for second among the root's descendants and throws a NullPointerException naming it
 * when the search comes back empty.
 */
package G7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welvono.fsci.R;
import androidx.viewbinding.ViewBinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class DualRecyclerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView; the constructor assigns both from its first argument.
   */
  @NonNull
  public final RecyclerView first;

  @NonNull
  public final RecyclerView second;

  /**
   * Stores its arguments unchecked; bind is the path that ensures second was found.
   */
  public DualRecyclerBinding(@NonNull RecyclerView first, @NonNull RecyclerView second) {
    this.rootView = first;
    this.first = first;
    this.second = second;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DualRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only lends layout parameters here; attaching, when requested, happens through addView
    // below.
    View root = inflater.inflate(R.layout.dual_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // The lookup covers only views under the root, not the root itself.
    missingId: {
      id = R.id.second;
      RecyclerView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      // The root is cast after the lookup; a root that is not a RecyclerView throws
      // ClassCastException.
      return new DualRecyclerBinding((RecyclerView) rootView, second);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
