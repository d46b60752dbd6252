package G7;

import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

/**
 * A card holding an image button and an image; the card is the root.
 */
public final class CardImageBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final AppCompatImageView image;

  public CardImageBinding(@NonNull CardView rootView, @NonNull ImageButton button,
      @NonNull AppCompatImageView image) {
    this.root = rootView;
    this.button = button;
    this.image = image;
  }

}
