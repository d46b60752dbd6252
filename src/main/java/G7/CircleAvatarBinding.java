/*
 * Binds the circle_avatar layout: a ConstraintLayout root with an inner ConstraintLayout named
 * content and a CircleImageView avatar. The inflate overloads inflate R.layout.circle_avatar and
 * hand it to bind. bind finds content and then avatar, throwing a NullPointerException naming the
 * first one absent.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class CircleAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public alias of rootView, filled from the same constructor argument.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * A nested layout found by its own id, distinct from the root, because the lookup searches only
   * below the root.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CircleImageView avatar;

  /**
   * Keeps the given views unchecked; the root goes into both rootView and root.
   */
  public CircleAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull CircleImageView avatar) {
    this.rootView = rootView;
    this.root = rootView;
    this.content = content;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.circle_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleAvatarBinding bind(@NonNull View rootView) {
    int id;
    // content is searched before avatar; a missing content leaves id on R.id.content, so the
    // message names it and avatar is skipped.
    missingId: {
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      return new CircleAvatarBinding((ConstraintLayout) rootView, content, avatar);
    }
    // getResourceName turns the recorded id into the package:type/entry text shown in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
