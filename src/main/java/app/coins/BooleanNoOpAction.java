/*
 * A shared one-argument callback that unboxes its argument as a Boolean, discards it and returns
 * Unit. A null argument throws NullPointerException.
 */
package app.coins;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BooleanNoOpAction extends Lambda implements Function1 {
   public static final BooleanNoOpAction INSTANCE = new BooleanNoOpAction();

   public BooleanNoOpAction() {
      super(1);
   }

   @Override
   public Object invoke(Object value) {
      ((Boolean) value).booleanValue();
      return Unit.INSTANCE;
   }
}
