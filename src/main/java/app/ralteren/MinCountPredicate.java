package app.ralteren;

import es.usc.citius.hipster.model.impl.WeightedNode;
import es.usc.citius.hipster.util.Predicate;

/**
 * True when the wrapped state's stackCount is at least minCount. Equal counts pass.
 */
public final class MinCountPredicate<T> implements Predicate<T> {
    public final int minCount;

    public MinCountPredicate(int minCount) {
        this.minCount = minCount;
    }

    @Override
    public boolean apply(Object obj) {
        return ((BallStacksState) ((WeightedNode) obj).state()).stackCount >= this.minCount;
    }
}
