package app.coins;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Singleton two-argument Kotlin function that converts both Number arguments to float and ignores
 * them, returning Unit; other argument types fail with ClassCastException.
 */
public final class NoOpPairAction extends Lambda implements Function2 {
   public static final NoOpPairAction INSTANCE = new NoOpPairAction();

   public NoOpPairAction() {
      super(2);
   }

   @Override
   public Object invoke(Object first, Object second) {
      ((Number) first).floatValue();
      ((Number) second).floatValue();
      return Unit.INSTANCE;
   }
}
