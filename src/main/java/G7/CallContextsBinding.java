/*
 * Binds the call_contexts layout, a ConstraintLayout root containing a CallContextsView and a
 * FrameLayout. The inflate overloads inflate R.layout.call_contexts and pass the root to bind.
 * bind finds the two children in order and builds the binding with the root supplied twice. A
 * missing child ends the search with a NullPointerException naming it.
 */
package G7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welvono.fsci.R;
import androidx.viewbinding.ViewBinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvono.fsci.view.view.widgets.CallContextsView;

public final class CallContextsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CallContextsView callContexts;

  @NonNull
  public final FrameLayout frame;

  /**
   * A separate constructor parameter, but bind passes the same inflated root for it as for
   * rootView, so the two refer to one object.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Does not check whether root and rootView match or whether any argument is null.
   */
  public CallContextsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CallContextsView callContexts, @NonNull FrameLayout frame,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.callContexts = callContexts;
    this.frame = frame;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallContextsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallContextsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.call_contexts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallContextsBinding bind(@NonNull View rootView) {
    int id;
    // Searches callContexts first, then frame; if callContexts is absent, id stays on
    // R.id.callContexts and frame is never looked up.
    missingId: {
      id = R.id.callContexts;
      CallContextsView callContexts = ViewBindings.findChildViewById(rootView, id);
      if (callContexts == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // Casts the root twice to the same type; a non-ConstraintLayout root throws
      // ClassCastException only after both children were found.
      return new CallContextsBinding((ConstraintLayout) rootView, callContexts, frame, (ConstraintLayout) rootView);
    }
    // Turns the id left by the failed step into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
