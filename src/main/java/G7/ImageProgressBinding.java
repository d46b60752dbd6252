package G7;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

/**
 * The progress bar is a ContentLoadingProgressBar, whose show and hide calls are delayed so brief
 * loads do not flicker.
 */
public final class ImageProgressBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  public ImageProgressBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame,
      @NonNull AppCompatImageView icon, @NonNull ContentLoadingProgressBar progressBar) {
    this.root = rootView;
    this.frame = frame;
    this.icon = icon;
    this.progressBar = progressBar;
  }

}
