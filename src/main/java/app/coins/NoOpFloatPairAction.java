/*
 * Shared two-argument callback that converts both arguments from Number to float, discards them
 * and returns Unit; a non-numeric argument throws ClassCastException.
 */
package app.coins;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class NoOpFloatPairAction extends Lambda implements Function2 {
   public static final NoOpFloatPairAction INSTANCE = new NoOpFloatPairAction();

   public NoOpFloatPairAction() {
      super(2);
   }

   @Override
   public Object invoke(Object first, Object second) {
      ((Number) first).floatValue();
      ((Number) second).floatValue();
      return Unit.INSTANCE;
   }
}
