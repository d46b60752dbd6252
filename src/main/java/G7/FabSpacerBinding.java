/*
 * Wraps the fab_spacer layout, whose single view is a ThemeFabSpacer root. The inflate overloads
 * inflate R.layout.fab_spacer and pass it to bind. bind checks only for null and the root's type,
 * since there are no children to find.
 */
package G7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welvono.fsci.R;
import androidx.viewbinding.ViewBinding;

import androidx.annotation.NonNull;

import com.welvono.fsci.view.theming.ThemeFabSpacer;

public final class FabSpacerBinding implements ViewBinding {
  @NonNull
  private final ThemeFabSpacer rootView;

  /**
   * Public alias of rootView, filled from the same constructor argument.
   */
  @NonNull
  public final ThemeFabSpacer fabSpacer;

  public FabSpacerBinding(@NonNull ThemeFabSpacer rootView) {
    this.rootView = rootView;
    this.fabSpacer = rootView;
  }

  @Override
  @NonNull
  public ThemeFabSpacer getRoot() {
    return rootView;
  }

  @NonNull
  public static FabSpacerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FabSpacerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached; addView below attaches only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fab_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FabSpacerBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException whose message is the parameter name, before
    // the cast could run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException when the root is not a ThemeFabSpacer.
    return new FabSpacerBinding((ThemeFabSpacer) rootView);
  }
}
