package app.ralteren;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Produces one successor state per move pair, kept in the order the pairs were generated.
 */
public final class MoveGenerator extends n.b.a.a.b.d.h.f {
    public final int $columns;
    public final int $rows;

    public MoveGenerator(int rows, int columns) {
        this.$rows = rows;
        this.$columns = columns;
    }

    @Override // n.b.a.a.b.d.h.f
    public Iterable b(Object obj) {
        BallStacksState ballStacksState = (BallStacksState) obj;
        o.t.c.j_2.e(ballStacksState, "state");
        Iterable moves = n.a.a.a.f(n.a.a.a.U(new NumberOfMovesSuccessorsLambda(this, ballStacksState, null)));
        ArrayList arrayList = new ArrayList(n.a.a.a.q(moves, 10));
        Iterator it = moves.iterator();
        while (it.hasNext()) {
            o.h_2 move = (o.h_2) it.next();
            // The pair's first and second numbers are passed to moveTop in that order.
            arrayList.add(ballStacksState.moveTop(((Number) move.f).intValue(), ((Number) move.g).intValue()));
        }
        return arrayList;
    }
}
