package G7;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.welvono.fsci.view.theming.ThemeAppCompatTextView;

/**
 * Root layout with an avatar image and a title text; no inflate method exists here.
 */
public final class AvatarTextBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ThemeAppCompatTextView title;

  public AvatarTextBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView avatar,
      @NonNull ThemeAppCompatTextView title) {
    this.root = rootView;
    this.avatar = avatar;
    this.title = title;
  }

}
