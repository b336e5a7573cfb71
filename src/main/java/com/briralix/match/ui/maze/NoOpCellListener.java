/*
 * Supplies the do-nothing default for FingerLine.onCellChanged as one shared function object of
 * one argument.
 */
package com.briralix.match.ui.maze;

import app.match.core.game.maze.Cell;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Default cell listener that ignores cell changes.
 */
public final class NoOpCellListener extends Lambda implements Function1 {
    public static final NoOpCellListener INSTANCE = new NoOpCellListener();

    public NoOpCellListener() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        // Casts its argument to Cell and throws if it is null, then returns Unit.
        Intrinsics.checkNotNullParameter((Cell) p1, "it");
        return Unit.INSTANCE;
    }
}
