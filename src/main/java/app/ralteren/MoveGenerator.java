/*
 * Expands a search state into its successors. NumberOfMovesSuccessorsLambda, built from this
 * generator and the state, yields pairs of numbers. Each pair's two numbers go to state.moveTop in
 * order, giving one new state per pair in the sequence's order.
 */
package app.ralteren;

import es.usc.citius.hipster.model.function.impl.StateTransitionFunction;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

import java.util.ArrayList;
import java.util.Iterator;

public final class MoveGenerator extends StateTransitionFunction<BallStacksState> {
    public final int columns;
    public final int rows;

    public MoveGenerator(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override // StateTransitionFunction
    public Iterable<BallStacksState> successorsOf(BallStacksState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        Iterable moves = SequencesKt.asIterable(new NumberOfMovesSuccessorsLambda(this, state).moves());
        // The moves are not a Collection, so the capacity hint falls back to 10.
        ArrayList successors = new ArrayList(CollectionsKt.collectionSizeOrDefault(moves, 10));
        Iterator it = moves.iterator();
        while (it.hasNext()) {
            Pair move = (Pair) it.next();
            successors.add(state.moveTop(((Number) move.getFirst()).intValue(), ((Number) move.getSecond()).intValue()));
        }
        return successors;
    }
}
