/*
 * Binds the six_buttons layout: a ConstraintLayout root with six themed buttons and three inner
 * ConstraintLayouts for top, middle and bottom. The inflate overloads inflate R.layout.six_buttons
 * and pass the root to bind. bind looks up the buttons first and then the three containers,
 * stopping with a NullPointerException that names the first view absent.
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

public final class SixButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six buttons share one type and are told apart only by their ids, from first to sixth.
   */
  @NonNull
  public final ThemeMaterialButton first;

  @NonNull
  public final ThemeMaterialButton second;

  @NonNull
  public final ThemeMaterialButton third;

  @NonNull
  public final ThemeMaterialButton fourth;

  @NonNull
  public final ThemeMaterialButton fifth;

  @NonNull
  public final ThemeMaterialButton sixth;

  /**
   * The three containers are inner layouts found by id below the root, so none of them is the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final ConstraintLayout middleContainer;

  @NonNull
  public final ConstraintLayout bottomContainer;

  /**
   * Stores all ten views unchecked; bind is what guarantees the nine children exist.
   */
  public SixButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemeMaterialButton first, @NonNull ThemeMaterialButton second,
      @NonNull ThemeMaterialButton third, @NonNull ThemeMaterialButton fourth,
      @NonNull ThemeMaterialButton fifth, @NonNull ThemeMaterialButton sixth,
      @NonNull ConstraintLayout topContainer, @NonNull ConstraintLayout middleContainer,
      @NonNull ConstraintLayout bottomContainer) {
    this.rootView = rootView;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
    this.topContainer = topContainer;
    this.middleContainer = middleContainer;
    this.bottomContainer = bottomContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SixButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SixButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters; the addView below attaches on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.six_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SixButtonsBinding bind(@NonNull View rootView) {
    int id;
    // Nine searches run in a fixed order, and id is updated before each one. For example, a layout
    // with all six buttons but no middleContainer leaves id on R.id.middleContainer, and
    // bottomContainer is never looked up.
    missingId: {
      id = R.id.first;
      ThemeMaterialButton first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.second;
      ThemeMaterialButton second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.third;
      ThemeMaterialButton third = ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }

      id = R.id.fourth;
      ThemeMaterialButton fourth = ViewBindings.findChildViewById(rootView, id);
      if (fourth == null) {
        break missingId;
      }

      id = R.id.fifth;
      ThemeMaterialButton fifth = ViewBindings.findChildViewById(rootView, id);
      if (fifth == null) {
        break missingId;
      }

      id = R.id.sixth;
      ThemeMaterialButton sixth = ViewBindings.findChildViewById(rootView, id);
      if (sixth == null) {
        break missingId;
      }

      // Containers are checked only after every button was found, so a missing button is always
      // reported ahead of a missing container.
      id = R.id.topContainer;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.middleContainer;
      ConstraintLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleContainer == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed; a non-ConstraintLayout root throws
      // ClassCastException.
      return new SixButtonsBinding((ConstraintLayout) rootView, first, second, third, fourth, fifth, sixth, topContainer, middleContainer, bottomContainer);
    }
    // Reached only by a break; getResourceName expands the recorded id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
