/*
 * Binds the card_image layout, a CardView root holding an ImageButton and an AppCompatImageView.
 * The inflate overloads inflate R.layout.card_image and pass the root to bind. bind finds both
 * children in order and stops with a NullPointerException at the first missing one.
 */
package G7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welvono.fsci.R;
import androidx.viewbinding.ViewBinding;

import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

public final class CardImageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Set from the same argument as rootView, so it is the view getRoot returns.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final AppCompatImageView image;

  /**
   * Stores its arguments unchecked; bind is what guarantees they are present.
   */
  public CardImageBinding(@NonNull CardView rootView, @NonNull ImageButton button,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.root = rootView;
    this.button = button;
    this.image = image;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardImageBinding bind(@NonNull View rootView) {
    int id;
    // The button is searched before the image; with no button, id stays on R.id.button and the
    // image lookup never happens.
    missingId: {
      id = R.id.button;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // A root that is not a CardView fails here with ClassCastException, after both children were
      // found.
      return new CardImageBinding((CardView) rootView, button, image);
    }
    // The id recorded by the failed step becomes the resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
