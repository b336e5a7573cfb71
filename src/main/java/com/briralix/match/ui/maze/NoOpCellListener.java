package com.briralix.match.ui.maze;

import app.match.core.game.maze.Cell;

import o.n_2;
import o.t.b.l_2;
import o.t.c.j_2;
import o.t.c.k_2;

/**
 * Default cell listener that ignores cell changes.
 */
public final class NoOpCellListener extends k_2 implements l_2 {
    public static final NoOpCellListener INSTANCE = new NoOpCellListener();

    public NoOpCellListener() {
        super(1);
    }

    /**
     * Only casts the argument to Cell, so cell changes have no effect until another listener is
     * set.
     */
    @Override
    public final Object k(Object p1) {
        j_2.e((Cell) p1, "it");
        return n_2.a;
    }
}
