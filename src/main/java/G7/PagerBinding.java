package G7;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

/**
 * Root layout holding the ViewPager.
 */
public final class PagerBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ViewPager pager;

  public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager pager) {
    this.root = rootView;
    this.pager = pager;
  }

}
