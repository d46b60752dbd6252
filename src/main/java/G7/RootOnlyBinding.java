package G7;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Keeps only the layout's root view.
 */
public final class RootOnlyBinding {
  public final ConstraintLayout rootView;

  public RootOnlyBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

}
