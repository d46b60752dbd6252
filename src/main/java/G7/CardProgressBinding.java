/*
 * Binds the card_progress layout, a CardView holding an image button, an image and a progress bar.
 * bind finds the three children under the root. The RecyclerView overload inflates a layout given
 * by its numeric resource value and runs the same lookups inline. Both paths pass the card root
 * twice, so rootView, card and root end up as one object, and the first missing child stops the
 * search with a NullPointerException naming it.
 */
package G7;

import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvono.fsci.R;

import androidx.viewbinding.ViewBindings;

public final class CardProgressBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Always assigned from rootView in the constructor rather than from a separate parameter.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ImageButton button;

  /**
   * Set from the constructor's root parameter; both factories pass the same card as rootView, so
   * this equals card.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * rootView feeds both the private root and card; none of the arguments is checked for null.
   */
  public CardProgressBinding(@NonNull CardView rootView, @NonNull ImageButton button,
      @NonNull CardView root, @NonNull AppCompatImageView image, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.card = rootView;
    this.button = button;
    this.root = root;
    this.image = image;
    this.progressBar = progressBar;
  }

  /**
   * Inflates detached into parent, which only supplies layout parameters; the lookups run in the
   * order button, image, progress bar.
   */
  @NonNull
  public static CardProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull RecyclerView parent) {
    View rootView = inflater.inflate(2131558539, parent, false);
    int id;
    missingId: {
      id = R.id.button;
      ImageButton button = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.button);
      if (button == null) {
        break missingId;
      }

      // The root is cast after the button lookup but before the others, so a non-CardView root
      // that has a button throws ClassCastException here instead of reporting a missing image or
      // progress bar.
      CardView root = (CardView) rootView;

      id = R.id.image;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      // The same card is passed for both rootView and root.
      return new CardProgressBinding(root, button, root, image, progressBar);
    }
    // The id left by the failed step names the missing view; for example, a missing image leaves
    // R.id.image, and the progress bar is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation; attaching, which requires a non-null parent, happens only through the
    // addView below.
    View root = inflater.inflate(R.layout.card_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere. Unlike the overload above, all three lookups finish before
   * the root is cast, so a missing child is reported first even on a root that is not a CardView.
   */
  @NonNull
  public static CardProgressBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new CardProgressBinding((CardView) rootView, button, (CardView) rootView, image, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
