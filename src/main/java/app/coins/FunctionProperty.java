/*
 * Adapts a Kotlin getter and setter pair into an Android float Property, so APIs that animate a
 * Property can read and write the value through those two functions.
 */
package app.coins;

import android.util.Property;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionProperty<T> extends Property {
   public final Function1<T, Float> getter;
   public final Function2<T, Float, Unit> setter;

   public FunctionProperty(String name, Function1<? super T, Float> getter, Function2<? super T, ? super Float, Unit> setter) {
      // Float.TYPE declares the property's value type as primitive float.
      super(Float.TYPE, name);
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(getter, "getter");
      Intrinsics.checkNotNullParameter(setter, "setter");
      this.getter = (Function1<T, Float>) getter;
      this.setter = (Function2<T, Float, Unit>) setter;
   }

   @Override
   public Object get(Object target) {
      return this.getter.invoke((T) target);
   }

   @Override
   public void set(Object target, Object value) {
      // Any boxed Number is accepted and narrowed, e.g. a Double 1.5 becomes 1.5f before the
      // setter sees it.
      float floatValue = ((Number) value).floatValue();
      this.setter.invoke((T) target, floatValue);
   }
}
