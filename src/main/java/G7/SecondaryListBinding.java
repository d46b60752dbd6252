package G7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvono.fsci.R;
import com.welvono.fsci.view.theming.ThemeSecondaryFragmentBackground;

import E3.ViewFinder;

/**
 * Root background with one list.
 */
public final class SecondaryListBinding {
  @NonNull
  public final ThemeSecondaryFragmentBackground root;

  @NonNull
  public final RecyclerView list;

  public SecondaryListBinding(@NonNull ThemeSecondaryFragmentBackground rootView,
      @NonNull RecyclerView list) {
    this.root = rootView;
    this.list = list;
  }

  @NonNull
  public static SecondaryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // parent may be null; attachToRoot false means the view is returned unattached either way.
    View root = inflater.inflate(2131558480, parent, false);
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(root, R.id.list);
      if (list == null) {
        break missingId;
      }

      // Assumes the layout root is a ThemeSecondaryFragmentBackground; any other type throws
      // ClassCastException.
      return new SecondaryListBinding((ThemeSecondaryFragmentBackground) root, list);
    }
    // Reached only when the list is missing; id names it for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
