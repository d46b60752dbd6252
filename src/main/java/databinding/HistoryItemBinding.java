package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvono.fsci.R;
import com.welvono.fsci.view.theming.ThemeAppCompatTextView;
import com.welvono.fsci.view.theming.ThemeSettingsImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One call-history row (layout history_item): the contact's picture, its name or number, the
 * time of the last call, one icon per call of the record, and an add-contact button.
 */
public final class HistoryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CircleImageView imageViewThumb;

  @NonNull
  public final ThemeAppCompatTextView nameEntry;

  @NonNull
  public final ThemeAppCompatTextView historyTextView;

  @NonNull
  public final LinearLayout packLinearLayout;

  @NonNull
  public final ThemeSettingsImageView addContactButton;

  private HistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imageViewThumb, @NonNull ThemeAppCompatTextView nameEntry,
      @NonNull ThemeAppCompatTextView historyTextView, @NonNull LinearLayout packLinearLayout,
      @NonNull ThemeSettingsImageView addContactButton) {
    this.root = rootView;
    this.imageViewThumb = imageViewThumb;
    this.nameEntry = nameEntry;
    this.historyTextView = historyTextView;
    this.packLinearLayout = packLinearLayout;
    this.addContactButton = addContactButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the inflated row, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.history_item, parent, false);
    // parent must not be null when attachToParent is true, or this throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it holds the id of the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor, to the exception that
    // names the missing view.
    missingId: {
      id = R.id.imageViewThumb;
      CircleImageView imageViewThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumb == null) {
        break missingId;
      }
      id = R.id.nameEntry;
      ThemeAppCompatTextView nameEntry = ViewBindings.findChildViewById(rootView, id);
      if (nameEntry == null) {
        break missingId;
      }
      id = R.id.historyTextView;
      ThemeAppCompatTextView historyTextView = ViewBindings.findChildViewById(rootView, id);
      if (historyTextView == null) {
        break missingId;
      }
      id = R.id.packLinearLayout;
      LinearLayout packLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (packLinearLayout == null) {
        break missingId;
      }
      id = R.id.addContactButton;
      ThemeSettingsImageView addContactButton = ViewBindings.findChildViewById(rootView, id);
      if (addContactButton == null) {
        break missingId;
      }
      // The cast requires history_item's root to be a ConstraintLayout.
      return new HistoryItemBinding((ConstraintLayout) rootView, imageViewThumb, nameEntry,
          historyTextView, packLinearLayout, addContactButton);
    }
    // Turns the id into its resource name, e.g. a missing nameEntry gives "package:id/nameEntry"
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
