/*
 * Charges 1.0 for every transition, so a search path's cost equals its number of moves. INSTANCE
 * is shared.
 */
package app.ralteren;

import es.usc.citius.hipster.model.Transition;
import es.usc.citius.hipster.model.function.CostFunction;

public final class UnitCost<A, S, C extends Comparable<? super C>> implements CostFunction<A, S, Double> {
    public static final UnitCost INSTANCE = new UnitCost<>();

    @Override // CostFunction
    public Double evaluate(Transition<A, S> transition) {
        return Double.valueOf(1.0d);
    }
}
