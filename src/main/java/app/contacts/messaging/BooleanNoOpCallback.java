/*
 * Callback that unboxes its Boolean argument, ignores the value and returns Unit.
 */
package app.contacts.messaging;

import kotlin.Unit;



public final class BooleanNoOpCallback implements kotlin.jvm.functions.Function1 {
   @Override
   public final Object invoke(Object value) {
      ((Boolean) value).booleanValue();
      return Unit.INSTANCE;
   }
}
