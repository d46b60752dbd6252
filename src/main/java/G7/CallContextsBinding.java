package G7;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvono.fsci.R;
import com.welvono.fsci.view.view.widgets.CallContextsView;

/**
 * The constructor's rootView is dropped; root is a separate ConstraintLayout argument.
 */
public final class CallContextsBinding {
  @NonNull
  public final CallContextsView callContexts;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ConstraintLayout root;

  public CallContextsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CallContextsView callContexts, @NonNull FrameLayout frame,
      @NonNull ConstraintLayout root) {
    this.callContexts = callContexts;
    this.frame = frame;
    this.root = root;
  }

  @NonNull
  public static CallContextsBinding inflate(@NonNull LayoutInflater inflater) {
    ConstraintLayout rootView = (ConstraintLayout) inflater.inflate(R.layout.call_contexts, null, false);
    return new CallContextsBinding(rootView, rootView.findViewById(R.id.callContexts),
        rootView.findViewById(R.id.frame), rootView);
  }
}
