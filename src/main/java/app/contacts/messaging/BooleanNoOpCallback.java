package app.contacts.messaging;

import W8.Unit;

import j9.l_2;

/**
 * Unboxes the value and ignores it; a null argument throws NullPointerException.
 */
public final class BooleanNoOpCallback implements l_2 {
   @Override
   public final Object a(Object value) {
      ((Boolean) value).booleanValue();
      return Unit.a;
   }
}
