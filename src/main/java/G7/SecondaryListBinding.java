/*
 * Binds the secondary_list layout, a ThemeSecondaryFragmentBackground root with a RecyclerView
 * list inside it. The inflate overloads with an attach flag inflate R.layout.secondary_list and
 * pass the root to bind. A two-argument inflate takes a layout by its numeric resource value and
 * runs the same lookup inline. On either path, a missing list ends in a NullPointerException
 * naming it.
 */
package G7;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvono.fsci.R;
import com.welvono.fsci.view.theming.ThemeSecondaryFragmentBackground;

import androidx.viewbinding.ViewBindings;

public final class SecondaryListBinding implements ViewBinding {
  @NonNull
  private final ThemeSecondaryFragmentBackground rootView;

  /**
   * Public alias of rootView, set from the same constructor argument.
   */
  @NonNull
  public final ThemeSecondaryFragmentBackground root;

  @NonNull
  public final RecyclerView list;

  /**
   * Stores its arguments unchecked; the factories are what guarantee the list exists.
   */
  public SecondaryListBinding(@NonNull ThemeSecondaryFragmentBackground rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.root = rootView;
    this.list = list;
  }

  @NonNull
  public static SecondaryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Inflates a layout given by its numeric resource value, detached, so a non-null parent only
    // supplies layout parameters.
    View root = inflater.inflate(2131558480, parent, false);
    int id;
    missingId: {
      // Searched below the root; on failure, id already holds R.id.list for the message.
      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(root, R.id.list);
      if (list == null) {
        break missingId;
      }

      // The root is cast after the lookup; a root of another type throws ClassCastException.
      return new SecondaryListBinding((ThemeSecondaryFragmentBackground) root, list);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ThemeSecondaryFragmentBackground getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondaryListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes without LayoutParams; false keeps addView
    // from being called on that null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondaryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; the explicit addView below does it only when requested.
    View root = inflater.inflate(R.layout.secondary_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Entry point for a view inflated elsewhere; it performs the same lookup as the two-argument
   * overload.
   */
  @NonNull
  public static SecondaryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new SecondaryListBinding((ThemeSecondaryFragmentBackground) rootView, list);
    }
    // Turns the recorded id into the resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
