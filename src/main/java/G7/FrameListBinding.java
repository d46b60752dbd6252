package G7;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One frame and one list; neither is stored as the root.
 */
public final class FrameListBinding {
  @NonNull
  public final FrameLayout first;

  @NonNull
  public final RecyclerView second;

  public FrameListBinding(@NonNull FrameLayout first, @NonNull RecyclerView second) {
    this.first = first;
    this.second = second;
  }

}
