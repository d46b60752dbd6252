package G7;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.welvono.fsci.view.theming.ThemeCardView;

/**
 * Keeps a card root and the LinearLayout that holds its content.
 */
public final class CardContainerBinding {
  @NonNull
  public final ThemeCardView root;

  @NonNull
  public final LinearLayout content;

  public CardContainerBinding(@NonNull ThemeCardView rootView, @NonNull LinearLayout content) {
    this.root = rootView;
    this.content = content;
  }

}
