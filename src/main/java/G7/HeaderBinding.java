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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import com.welvono.fsci.view.view.dialer.DialerDialKey;

/**
 * Dialer header: the number being typed, the dial pad, back and delete.
 */
public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView numberView;

  @NonNull
  public final DialerDialKey key1;

  @NonNull
  public final DialerDialKey key2;

  @NonNull
  public final DialerDialKey key3;

  @NonNull
  public final DialerDialKey key4;

  @NonNull
  public final DialerDialKey key5;

  @NonNull
  public final DialerDialKey key6;

  @NonNull
  public final DialerDialKey key7;

  @NonNull
  public final DialerDialKey key8;

  @NonNull
  public final DialerDialKey key9;

  @NonNull
  public final DialerDialKey key0;

  @NonNull
  public final DialerDialKey keystar;

  @NonNull
  public final DialerDialKey keydash;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageButton callButton;

  /**
   * keys must hold at least 12 keys in dial order: 1 to 9, then 0, star and dash.
   */
  public HeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView numberView,
      @NonNull DialerDialKey[] keys, @NonNull Button backButton, @NonNull ImageButton callButton) {
    this.rootView = rootView;
    this.numberView = numberView;
    this.key1 = keys[0];
    this.key2 = keys[1];
    this.key3 = keys[2];
    this.key4 = keys[3];
    this.key5 = keys[4];
    this.key6 = keys[5];
    this.key7 = keys[6];
    this.key8 = keys[7];
    this.key9 = keys[8];
    // Index 9 is the 0 key, not 9, matching the order bind fills the array in.
    this.key0 = keys[9];
    this.keystar = keys[10];
    this.keydash = keys[11];
    this.backButton = backButton;
    this.callButton = callButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added below; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // The first view found absent sets id and breaks out, skipping any later lookups.
    int id;
    missingId: {
      id = R.id.numberView;
      TextView numberView = ViewBindings.findChildViewById(rootView, id);
      if (numberView == null) {
        break missingId;
      }

      // This order must match the constructor's indexes: keys[9] is key0, keys[10] keystar,
      // keys[11] keydash.
      int[] keyIds = {R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9, R.id.key0, R.id.keystar, R.id.keydash};
      DialerDialKey[] keys = new DialerDialKey[keyIds.length];
      for (int i = 0; i < keyIds.length; i++) {
        // id is set before each lookup so a missing key is the one named in the exception.
        id = keyIds[i];
        keys[i] = ViewBindings.findChildViewById(rootView, id);
        if (keys[i] == null) {
          break missingId;
        }
      }

      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.callButton;
      ImageButton callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new HeaderBinding((ConstraintLayout) rootView, numberView, keys, backButton, callButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
