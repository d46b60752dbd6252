package G7;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps two lists; which one is the root is not recorded.
 */
public final class DualRecyclerBinding {
  @NonNull
  public final RecyclerView first;

  @NonNull
  public final RecyclerView second;

  public DualRecyclerBinding(@NonNull RecyclerView first, @NonNull RecyclerView second) {
    this.first = first;
    this.second = second;
  }

}
