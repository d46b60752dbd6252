/*
 * Binds the input_form layout: a ConstraintLayout root with a delete button, a save button and a
 * themed text-input edit field. The inflate overloads inflate R.layout.input_form and pass the
 * root to bind. bind finds the three views in order and throws a NullPointerException naming the
 * first one missing.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvono.fsci.view.theming.ThemeMaterialButton;
import com.welvono.fsci.view.theming.ThemeTextInputEditText;

public final class InputFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public alias of rootView, filled from the same constructor argument.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ThemeMaterialButton delete;

  @NonNull
  public final ThemeMaterialButton save;

  /**
   * The edit field, found under R.id.txt.
   */
  @NonNull
  public final ThemeTextInputEditText txt;

  /**
   * Stores the views without checks; the root goes into both rootView and root.
   */
  public InputFormBinding(@NonNull ConstraintLayout rootView, @NonNull ThemeMaterialButton delete,
      @NonNull ThemeMaterialButton save, @NonNull ThemeTextInputEditText txt) {
    this.rootView = rootView;
    this.root = rootView;
    this.delete = delete;
    this.save = save;
    this.txt = txt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, so a non-null parent only lends layout parameters; addView below attaches
    // only when requested.
    View root = inflater.inflate(R.layout.input_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    int id;
    // delete, then save, then txt; id is set before each lookup, so a missing save button leaves
    // id on R.id.save and txt is never searched.
    missingId: {
      id = R.id.delete;
      ThemeMaterialButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.save;
      ThemeMaterialButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.txt;
      ThemeTextInputEditText txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // children were found.
      return new InputFormBinding((ConstraintLayout) rootView, delete, save, txt);
    }
    // The failed step's id becomes the readable resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
