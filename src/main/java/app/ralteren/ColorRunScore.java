package app.ralteren;

import es.usc.citius.hipster.model.function.HeuristicFunction;

/**
 * Sums limit minus the length of each stack's bottom colour run, then halves the total.
 */
public final class ColorRunScore<S, C> implements HeuristicFunction<BallStacksState, Double> {
    public final int limit;

    public ColorRunScore(int limit) {
        this.limit = limit;
    }

    @Override // HeuristicFunction
    public Double estimate(BallStacksState state) {
        double sum = 0.0d;
        for (StackState stackState : state.stacks) {
            byte[] colors = stackState.colors;
            // length of the run of the bottom colour
            int runLength = 1;
            if (colors.length == 0) {
                runLength = 0;
            } else if (colors.length != 1) {
                // -1 means no different colour was found, so the whole array is one run.
                runLength = -1;
                for (int index = 0; index < colors.length; index++) {
                    if (colors[index] != stackState.colors[0]) {
                        runLength = index;
                        break;
                    }
                }
                if (runLength == -1) {
                    runLength = stackState.colors.length;
                }
            }
            // Example with limit 4: colors [1,1,2] add 2 and an empty stack adds 4. Halving gives
            // (2+4)/2 = 3.0.
            sum += this.limit - runLength;
        }
        return sum / 2;
    }
}
