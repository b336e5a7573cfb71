/*
 * Expands a search state into successors in random order. Candidate move pairs come from
 * ApplyMovesSuccessorsLambda, and each is applied with moveTop.
 */
package app.ralteren;

import es.usc.citius.hipster.model.function.impl.StateTransitionFunction;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Produces successor states like MoveGenerator, but the candidate moves are shuffled with random
 * before they are applied, so the order varies.
 */
public final class ShuffledMoveGenerator extends StateTransitionFunction<BallStacksState> {
    public final int columns;
    public final int rows;
    public final Random random;

    public ShuffledMoveGenerator(int rows, int columns, Random random) {
        this.rows = rows;
        this.columns = columns;
        this.random = random;
    }

    @Override // StateTransitionFunction
    public Iterable<BallStacksState> successorsOf(BallStacksState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        Sequence moves = new ApplyMovesSuccessorsLambda(this, state).moves();
        // The shuffle uses the supplied Random, so a seeded generator gives the same successor
        // order for the same state. Every candidate still appears exactly once.
        Iterable shuffledMoves = SequencesKt.asIterable(SequencesKt.shuffled(moves, this.random));
        ArrayList successors = new ArrayList(CollectionsKt.collectionSizeOrDefault(shuffledMoves, 10));
        Iterator it = shuffledMoves.iterator();
        while (it.hasNext()) {
            Pair move = (Pair) it.next();
            // Each pair's first and second numbers are passed to moveTop in that order, giving one
            // new state per move.
            successors.add(state.moveTop(((Number) move.getFirst()).intValue(), ((Number) move.getSecond()).intValue()));
        }
        return successors;
    }
}
