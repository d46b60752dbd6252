package G7;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a nested header binding and a list; the root view is not kept.
 */
public final class HeaderListBinding {
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final RecyclerView list;

  public HeaderListBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderBinding header,
      @NonNull RecyclerView list) {
    this.header = header;
    this.list = list;
  }

}
