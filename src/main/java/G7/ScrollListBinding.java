package G7;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * root holds the list, not the NestedScrollView passed as rootView, which is dropped.
 */
public final class ScrollListBinding {
  @NonNull
  public final RecyclerView root;

  @NonNull
  public final FrameLayout frame;

  public ScrollListBinding(@NonNull NestedScrollView rootView, @NonNull RecyclerView list,
      @NonNull FrameLayout frame) {
    this.root = list;
    this.frame = frame;
  }

}
