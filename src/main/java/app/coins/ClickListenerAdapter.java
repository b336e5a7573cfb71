/*
 * Wraps a one-argument function as a View click listener: each click passes the clicked view to
 * the function, and a null result fails the not-null check.
 */
package app.coins;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ClickListenerAdapter implements View.OnClickListener {

        public ClickListenerAdapter(Function1 listener) {
            this.listener = listener;
        }

        public final Function1 listener;

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullExpressionValue(listener.invoke(view), "invoke(...)");
    }
}
