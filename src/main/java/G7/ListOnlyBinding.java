package G7;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Despite the name, root holds the list; the ConstraintLayout argument is dropped.
 */
public final class ListOnlyBinding {
  @NonNull
  public final RecyclerView root;

  public ListOnlyBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list) {
    this.root = list;
  }

}
