/*
 * Wraps the avatar_text layout, whose ConstraintLayout root holds a shaped avatar image and a
 * themed title. The inflate overloads build the view from R.layout.avatar_text and pass it to
 * bind. bind finds both children below the root and throws a NullPointerException naming the first
 * one absent.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.welvono.fsci.view.theming.ThemeAppCompatTextView;

public final class AvatarTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, exposed as a public field; reading it or calling getRoot gives
   * the same view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ThemeAppCompatTextView title;

  /**
   * Assigns rootView to both root fields; the arguments are not checked here, so bind is the path
   * that ensures they exist.
   */
  public AvatarTextBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView avatar,
      @NonNull ThemeAppCompatTextView title) {
    this.rootView = rootView;
    this.root = rootView;
    this.avatar = avatar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.avatar_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarTextBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a failed one leaves it naming that view. If the avatar is
    // missing, the title is never searched and the message names R.id.avatar.
    missingId: {
      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.title;
      ThemeAppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AvatarTextBinding((ConstraintLayout) rootView, avatar, title);
    }
    // Runs only after a break and resolves the recorded id to its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
