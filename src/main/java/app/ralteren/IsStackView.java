/*
 * Tests whether a view is a StackView; a null view fails the check. The shared INSTANCE lets
 * callers filter views down to stack columns.
 */
package app.ralteren;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.view.View;

public final class IsStackView extends Lambda<Boolean> implements Function1<View, Boolean> {
    public static final IsStackView INSTANCE = new IsStackView();

    public IsStackView() {
        super(1);
    }

    @Override
    public Boolean invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        return Boolean.valueOf(view instanceof StackView);
    }
}
