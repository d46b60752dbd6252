package G7;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A LinearLayout root with a single label.
 */
public final class LinearTextBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView label;

  public LinearTextBinding(@NonNull LinearLayout rootView, @NonNull TextView label) {
    this.root = rootView;
    this.label = label;
  }

}
