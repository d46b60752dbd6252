package G7;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Root ConstraintLayout with an icon and a plain TextView label.
 */
public final class IconTextBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView label;

  public IconTextBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull TextView label) {
    this.root = rootView;
    this.icon = icon;
    this.label = label;
  }

}
