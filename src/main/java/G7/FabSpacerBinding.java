package G7;

import androidx.annotation.NonNull;

import com.welvono.fsci.view.theming.ThemeFabSpacer;

/**
 * The root view itself is the spacer.
 */
public final class FabSpacerBinding {
  @NonNull
  public final ThemeFabSpacer fabSpacer;

  public FabSpacerBinding(@NonNull ThemeFabSpacer rootView) {
    this.fabSpacer = rootView;
  }

}
