package app.ralteren;

import android.view.View;

/**
 * Predicate that is true when the given View is a StackView.
 */
public final class IsStackView extends o.t.c.k_2 implements o.t.b.l_2 {
    public static final IsStackView INSTANCE = new IsStackView();

    public IsStackView() {
        super(1);
    }

    @Override
    public Object k(Object obj) {
        View view = (View) obj;
        o.t.c.j_2.e(view, "it");
        return Boolean.valueOf(view instanceof StackView);
    }
}
