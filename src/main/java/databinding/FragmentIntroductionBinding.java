package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvono.fsci.R;
import com.welvono.fsci.view.main2.introduction.IntroductionViewPager;

/**
 * Binding of fragment_introduction: the slide pager, the page indicator and the "next" arrow.
 */
public final class FragmentIntroductionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IntroductionViewPager viewPager;

  @NonNull
  public final View pageIndicatorView;

  @NonNull
  public final ImageView imageViewNext;

  private FragmentIntroductionBinding(@NonNull FrameLayout rootView, @NonNull IntroductionViewPager viewPager,
      @NonNull View pageIndicatorView, @NonNull ImageView imageViewNext) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.pageIndicatorView = pageIndicatorView;
    this.imageViewNext = imageViewNext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the inflated view itself, not the parent, is returned and
    // bound; parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.fragment_introduction, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroductionBinding bind(@NonNull View rootView) {
    // findChildViewById searches the children of rootView, not rootView itself.
    IntroductionViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
    View pageIndicatorView = ViewBindings.findChildViewById(rootView, R.id.pageIndicatorView);
    ImageView imageViewNext = ViewBindings.findChildViewById(rootView, R.id.imageViewNext);
    // All three views are required; one missing fails the binding at once, with a message that
    // does not say which.
    if (viewPager == null || pageIndicatorView == null || imageViewNext == null) {
      throw new NullPointerException("Missing required view in fragment_introduction");
    }
    // The cast requires fragment_introduction's root to be a FrameLayout; another root type throws
    // ClassCastException.
    return new FragmentIntroductionBinding((FrameLayout) rootView, viewPager, pageIndicatorView, imageViewNext);
  }
}
