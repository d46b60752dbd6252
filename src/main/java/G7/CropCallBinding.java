package G7;

import androidx.annotation.NonNull;

import com.fenrozo.android.krop.KropView;
import com.welvono.fsci.view.theming.ThemeButton;
import com.welvono.fsci.view.view.CallViewLayout;

/**
 * Call layout with accept and reject buttons and a crop view; the callView argument is dropped.
 */
public final class CropCallBinding {
  @NonNull
  public final CallViewLayout root;

  @NonNull
  public final ThemeButton accept;

  @NonNull
  public final KropView crop;

  @NonNull
  public final ThemeButton reject;

  public CropCallBinding(@NonNull CallViewLayout rootView, @NonNull CallViewLayout callView,
      @NonNull ThemeButton accept, @NonNull KropView crop, @NonNull ThemeButton reject) {
    this.root = rootView;
    this.accept = accept;
    this.crop = crop;
    this.reject = reject;
  }

}
