package app.ralteren;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Produces successor states like MoveGenerator, but the candidate moves are shuffled with $random
 * before they are applied, so the order varies.
 */
public final class ShuffledMoveGenerator extends n.b.a.a.b.d.h.f {
    public final int $columns;
    public final int $rows;
    public final o.u.c $random;

    public ShuffledMoveGenerator(int rows, int columns, o.u.c random) {
        this.$rows = rows;
        this.$columns = columns;
        this.$random = random;
    }

    @Override // n.b.a.a.b.d.h.f
    public Iterable b(Object obj) {
        BallStacksState ballStacksState = (BallStacksState) obj;
        o.t.c.j_2.e(ballStacksState, "state");
        o.x.c moves = n.a.a.a.U(new ApplyMovesSuccessorsLambda(this, ballStacksState, null));
        o.u.c random = this.$random;
        o.t.c.j_2.e(moves, "$this$shuffled");
        o.t.c.j_2.e(random, "random");
        // All candidate moves are collected and shuffled before any successor is built.
        Iterable shuffledMoves = n.a.a.a.f(n.a.a.a.U(new o.x.i(moves, random, null)));
        ArrayList arrayList = new ArrayList(n.a.a.a.q(shuffledMoves, 10));
        Iterator it = shuffledMoves.iterator();
        while (it.hasNext()) {
            o.h_2 move = (o.h_2) it.next();
            // Each pair's first and second numbers go to moveTop in that order. Each move gives
            // one successor state.
            arrayList.add(ballStacksState.moveTop(((Number) move.f).intValue(), ((Number) move.g).intValue()));
        }
        return arrayList;
    }
}
