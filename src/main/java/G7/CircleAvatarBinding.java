package G7;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Here the root and content are separate ConstraintLayouts; the avatar is drawn by
 * CircleImageView.
 */
public final class CircleAvatarBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CircleImageView avatar;

  public CircleAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull CircleImageView avatar) {
    this.root = rootView;
    this.content = content;
    this.avatar = avatar;
  }

}
