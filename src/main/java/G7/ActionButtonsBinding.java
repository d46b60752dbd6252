/*
 * Gives typed access to the views of the action_buttons layout: three material buttons, a frame
 * and a themed title under a ConstraintLayout root. The inflate overloads that take an attach flag
 * inflate R.layout.action_buttons and hand the root to bind. The RecyclerView overload instead
 * inflates a layout given by its numeric resource value and runs its own lookups, which also
 * demand a header view that is then dropped. Either route searches the views in a fixed order and
 * throws a NullPointerException naming the first one absent.
 */
package G7;

import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.welvono.fsci.R;
import com.welvono.fsci.view.theming.ThemeAppCompatTextView;
import com.welvono.fsci.view.view.BackgroundLayout2;

import androidx.viewbinding.ViewBindings;

public final class ActionButtonsBinding implements ViewBinding {
  /**
   * The same object getRoot returns; it is public here and carries no nullness annotation, so
   * callers may read it directly.
   */
  public final ConstraintLayout rootView;

  public final MaterialButton positiveButton;

  public final MaterialButton negativeButton;

  public final MaterialButton neutralButton;

  /**
   * Both lookup paths fill this from the view whose id is positiveFrame.
   */
  public final FrameLayout container;

  public final ThemeAppCompatTextView titleText;

  /**
   * Stores the views as given without any checks; only the static factories guarantee that none of
   * them is null.
   */
  public ActionButtonsBinding(ConstraintLayout rootView, MaterialButton positiveButton,
      MaterialButton negativeButton, MaterialButton neutralButton, FrameLayout container,
      ThemeAppCompatTextView titleText) {
    this.rootView = rootView;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.neutralButton = neutralButton;
    this.container = container;
    this.titleText = titleText;
  }

  /**
   * Inflates detached, so parent only lends layout parameters to the root. The root must be a
   * ConstraintLayout, or the cast at the return throws ClassCastException after every lookup has
   * passed.
   */
  @NonNull
  public static ActionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull RecyclerView parent) {
    View rootView = inflater.inflate(2131558513, parent, false);
    int id;
    // Each step stores its id before the lookup, so a null result breaks out with id naming
    // exactly that view, and later views go unsearched. For example, with no neutral button, id
    // still holds R.id.neutralButton when the break lands, and the header, frame and title are
    // never looked up.
    missingId: {
      id = R.id.positiveButton;
      MaterialButton positiveButton =
          (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.positiveButton);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      MaterialButton negativeButton =
          (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.negativeButton);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.neutralButton;
      MaterialButton neutralButton =
          (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.neutralButton);
      if (neutralButton == null) {
        break missingId;
      }

      // the header must be present, but the binding does not keep it
      id = R.id.header_container;
      BackgroundLayout2 headerContainer =
          (BackgroundLayout2) ViewBindings.findChildViewById(rootView, R.id.header_container);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.positiveFrame;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.positiveFrame);
      if (container == null) {
        break missingId;
      }

      id = R.id.titleText;
      ThemeAppCompatTextView titleText =
          (ThemeAppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.titleText);
      if (titleText == null) {
        break missingId;
      }

      return new ActionButtonsBinding((ConstraintLayout) rootView, positiveButton, negativeButton,
          neutralButton, container, titleText);
    }
    // Reached only by a break; getResourceName expands the recorded id to its package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes without LayoutParams; false keeps the
    // next overload from calling addView on that null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_buttons, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    // Inflation above never attaches, so the view is added exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Entry point for a view inflated elsewhere. Unlike the RecyclerView overload, it does not look
   * for the header container, so a layout lacking it still binds.
   */
  @NonNull
  public static ActionButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.positiveButton;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.neutralButton;
      MaterialButton neutralButton = ViewBindings.findChildViewById(rootView, id);
      if (neutralButton == null) {
        break missingId;
      }

      id = R.id.positiveFrame;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.titleText;
      ThemeAppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActionButtonsBinding((ConstraintLayout) rootView, positiveButton, negativeButton, neutralButton, container, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
