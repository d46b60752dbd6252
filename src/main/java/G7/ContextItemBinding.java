package G7;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvono.fsci.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One call of the call-context strip (layout context_item): avatar, name and number.
 */
public final class ContextItemBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final CircleImageView imageViewThumb;

  public ContextItemBinding(@NonNull LinearLayout root, @NonNull TextView contactName,
      @NonNull TextView phoneNumber, @NonNull CircleImageView imageViewThumb) {
    this.root = root;
    this.contactName = contactName;
    this.phoneNumber = phoneNumber;
    this.imageViewThumb = imageViewThumb;
  }

  @NonNull
  public static ContextItemBinding bind(@NonNull View rootView) {
    return new ContextItemBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.contactName),
        (TextView) rootView.findViewById(R.id.phoneNumber),
        (CircleImageView) rootView.findViewById(R.id.imageViewThumb));
  }
}
