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
import android.widget.TextView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One call of the call-contexts strip: contact picture, name and number.
 */
public final class ContextItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final CircleImageView imageViewThumb;

  @NonNull
  public final TextView phoneNumber;

  public ContextItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contactName, @NonNull CircleImageView imageViewThumb, @NonNull TextView phoneNumber) {
    this.rootView = rootView;
    this.contactName = contactName;
    this.imageViewThumb = imageViewThumb;
    this.phoneNumber = phoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added below; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.context_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContextItemBinding bind(@NonNull View rootView) {
    // The first view found absent sets id and breaks out, skipping any later lookups.
    int id;
    // Views are looked up in field order; the first absent one is the one reported.
    missingId: {
      id = R.id.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.imageViewThumb;
      CircleImageView imageViewThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumb == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ContextItemBinding((ConstraintLayout) rootView, contactName, imageViewThumb, phoneNumber);
    }
    // getResourceName gives "package:type/entry" for the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
