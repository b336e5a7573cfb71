/*
 * Estimates remaining search cost as target minus the state's stackCount. Example: target 5 with
 * stackCount 3 gives 2.0, and a larger count gives a negative value.
 */
package app.ralteren;

import es.usc.citius.hipster.model.function.HeuristicFunction;

public final class StackDistanceFunction<S, C> implements HeuristicFunction<BallStacksState, Double> {
    public final int target;

    public StackDistanceFunction(int target) {
        this.target = target;
    }

    @Override // HeuristicFunction
    public Double estimate(BallStacksState state) {
        return (double) (this.target - state.stackCount);
    }
}
