package G7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welvono.fsci.R;
import androidx.viewbinding.ViewBinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.welvono.fsci.view.theming.ThemeAppCompatTextView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Contact row of the contact list: initial or thumbnail, name and the row of feature icons.
 */
public final class ContactItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ThemeAppCompatTextView firstLetter;

  @NonNull
  public final SettingsIconsBinding icons;

  @NonNull
  public final ShapeableImageView imageViewThumb;

  @NonNull
  public final ThemeAppCompatTextView nameEntry;

  public ContactItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayout, @NonNull ThemeAppCompatTextView firstLetter, @NonNull SettingsIconsBinding icons, @NonNull ShapeableImageView imageViewThumb, @NonNull ThemeAppCompatTextView nameEntry) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.firstLetter = firstLetter;
    this.icons = icons;
    this.imageViewThumb = imageViewThumb;
    this.nameEntry = nameEntry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added below; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    // The first view found absent sets id and breaks out, skipping any later lookups.
    int id;
    // The first view found absent sets id and breaks out; later lookups are skipped, so only that
    // one is named.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.firstLetter;
      ThemeAppCompatTextView firstLetter = ViewBindings.findChildViewById(rootView, id);
      if (firstLetter == null) {
        break missingId;
      }

      id = R.id.icons;
      View icons = ViewBindings.findChildViewById(rootView, id);
      if (icons == null) {
        break missingId;
      }
      // The included icons row is wrapped in its own binding before the remaining lookups run.
      SettingsIconsBinding binding_icons = SettingsIconsBinding.bind(icons);

      id = R.id.imageViewThumb;
      ShapeableImageView imageViewThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumb == null) {
        break missingId;
      }

      id = R.id.nameEntry;
      ThemeAppCompatTextView nameEntry = ViewBindings.findChildViewById(rootView, id);
      if (nameEntry == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ContactItemBinding((ConstraintLayout) rootView, constraintLayout, firstLetter, binding_icons, imageViewThumb, nameEntry);
    }
    // getResourceName gives "package:type/entry", so the message names the missing view's layout
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
