/*
 * Switches to the CallContext this listener was built with when its view inside a CallContextsView
 * is tapped.
 */
package app.call.ui;

import app.contacts.cache.CallContextManager;
import app.registry.CallServiceRegistry;
import app.incall.CallContext;

import android.content.Context;
import android.view.View;

import com.welvono.fsci.view.view.widgets.CallContextsView;

import kotlin.jvm.internal.Intrinsics;

public final class ContextClickListener implements View.OnClickListener {
   public final CallContextsView contextsView;
   public final CallContext callContext;

   public ContextClickListener(CallContextsView contextsView, CallContext callContext) {
      this.contextsView = contextsView;
      this.callContext = callContext;
   }

   @Override
   public final void onClick(View view) {
      View contextsView = this.contextsView;
      Intrinsics.checkNotNullParameter(contextsView, "this$0");
      CallContext callContext = this.callContext;
      // Both captured values are checked first, so a null view or call context throws
      // NullPointerException before any switch.
      Intrinsics.checkNotNullParameter(callContext, "$callContext");
      // The manager comes from the static CallServiceRegistry field and gets the view's context,
      // the captured CallContext and false as the third argument.
      CallContextManager manager = CallServiceRegistry.callContextManager;
      Context context = contextsView.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
      manager.switchCallContext(context, callContext, false);
   }
}
