/*
 * Binds the card_container layout, a ThemeCardView root with a LinearLayout named content inside
 * it. The inflate overloads inflate R.layout.card_container and hand the root to bind. bind finds
 * content below the root or throws a NullPointerException naming it.
 */
package G7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welvono.fsci.R;
import androidx.viewbinding.ViewBinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.welvono.fsci.view.theming.ThemeCardView;

public final class CardContainerBinding implements ViewBinding {
  @NonNull
  private final ThemeCardView rootView;

  /**
   * Public alias of rootView; the constructor assigns both from the same argument.
   */
  @NonNull
  public final ThemeCardView root;

  @NonNull
  public final LinearLayout content;

  public CardContainerBinding(@NonNull ThemeCardView rootView, @NonNull LinearLayout content) {
    this.rootView = rootView;
    this.root = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public ThemeCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation: parent only lends layout parameters, and addView below runs only when
    // attaching is requested.
    View root = inflater.inflate(R.layout.card_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one required child; the search covers the root's descendants, not the root itself.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a missing content view is reported even if the root is
      // not a ThemeCardView.
      return new CardContainerBinding((ThemeCardView) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
