/*
 * Turns touches on a view laid over the maze into a traced line. Each touch point is mapped to a
 * grid cell using the offsets and cell sizes held by the MazeView. The line can only start on the
 * maze's start cell, and it only grows into the same cell or a neighbour that isOpenBetween
 * reports as open. Points collect in linePath and are drawn in onDraw, while lastCell keeps the
 * last cell reached and onCellChanged hears of each new one. mazeView must be set before any
 * touch, and maze before the first press while no line exists, or an
 * UninitializedPropertyAccessException is thrown.
 */
package com.briralix.match.ui.maze;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.common.TutorialUtilsKt;
import app.match.core.game.maze.Cell;
import app.match.core.game.maze.Maze;

import dev.appfountain.emojimatch.R;

import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A view on which the user draws; used as an overlay over the maze view to read movements.
 */
public final class FingerLine extends View {
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path linePath = new Path();
    public Maze maze;
    public MazeView mazeView;

    /**
     * Called with the new cell each time the line enters a different cell. The default listener
     * does nothing, so the call never needs a null check.
     */
    public Function1<? super Cell, Unit> onCellChanged = NoOpCellListener.INSTANCE;

    /**
     * True while moves may extend the line. A press that starts or resumes the line sets it, and
     * any other press clears it.
     */
    public boolean drawing;
    /**
     * Once set, it is only replaced by a cell reached through an open step, so it is always the
     * end of the line drawn so far.
     */
    public Cell lastCell = new Cell(Integer.MAX_VALUE, Integer.MAX_VALUE);

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Coordinates are cut to ints only for the cell lookup; the path itself gets the exact
        // float coordinates.
        int touchX = ((int) motionEvent.getX());
        int touchY = ((int) motionEvent.getY());
        MazeView mazeView = this.mazeView;
        if (mazeView != null) {
            int offsetY = mazeView.offsetY;
            int cellHeight = mazeView.cellHeight;
            // Subtracting cellHeight - 1 before dividing rounds down for points above the grid.
            // With offsetY 100, cellHeight 50 and touchY 90, this gives -59 / 50 = -1, not 0, so only
            // real grid points map to row 0.
            int row = ((touchY < offsetY ? ((touchY - offsetY) - cellHeight) + 1 : touchY - offsetY) / cellHeight);
            int offsetX = mazeView.offsetX;
            int cellWidth = mazeView.cellWidth;
            // Columns use the same rounding as rows, so a touch left of offsetX gets a negative
            // column.
            Cell cell = new Cell(row, ((touchX < offsetX ? ((touchX - offsetX) - cellWidth) + 1 : touchX - offsetX) / cellWidth));
            // lastCell holds MAX_VALUE coordinates until the line has been started
            boolean hasLast = !(this.lastCell.row == Integer.MAX_VALUE && this.lastCell.col == Integer.MAX_VALUE);
            // Any action other than down, up and move is not consumed.
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                // ACTION_UP changes nothing except the redraw below, and drawing keeps its value
                // until the next press.
                if (action != MotionEvent.ACTION_UP) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        return false;
                    }
                    // A move extends the line only while drawing, and only into the current cell
                    // or an open neighbour. A move across a wall or past several cells is ignored
                    // without ending the stroke, so the finger can come back and continue.
                    if (this.drawing && mazeView.isOpenBetween(cell, this.lastCell)) {
                        this.linePath.lineTo(motionEvent.getX(), motionEvent.getY());
                        // Moves inside the same cell lengthen the path but do not notify the
                        // listener.
                        if (!cell.equals(this.lastCell)) {
                            this.lastCell = cell;
                            this.onCellChanged.invoke(cell);
                        }
                    }
                }
                invalidate();
                return true;
            }
            // Every press first clears drawing, and each case below decides whether to set it
            // again.
            this.drawing = false;
            // With no line yet, only a press on the maze's start cell begins one, using moveTo so
            // the path starts under the finger.
            if (!hasLast) {
                Maze maze = this.maze;
                if (maze != null) {
                    if (cell.equals(maze.start)) {
                        this.lastCell = cell;
                        this.linePath.moveTo(motionEvent.getX(), motionEvent.getY());
                        this.drawing = true;
                        return true;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("maze");
                    throw null;
                }
            }
            // Before the line exists, a press anywhere else is consumed but does nothing.
            if (!hasLast) {
                return true;
            }
            // Once a line exists, a press on its last cell or on an open neighbour resumes it. A
            // press anywhere else leaves drawing false, so the moves that follow are ignored.
            if (mazeView.isOpenBetween(cell, this.lastCell)) {
                this.linePath.lineTo(motionEvent.getX(), motionEvent.getY());
                if (!cell.equals(this.lastCell)) {
                    this.lastCell = cell;
                    this.onCellChanged.invoke(cell);
                }
                this.drawing = true;
            }
            return true;
        }
        // Reached only when mazeView is unset.
        Intrinsics.throwUninitializedPropertyAccessException("mazeView");
        throw null;
    }

    public FingerLine(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Stroke with round caps and joins and a width of 5 passed through dipToPixels.
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setColor(ContextCompat.getColor(getContext(), R.color.maze_finger));
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.linePaint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint.setStrokeWidth(TutorialUtilsKt.dipToPixels(getContext(), 5.f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(this.linePath, this.linePaint);
    }
}
