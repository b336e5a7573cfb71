/*
 * Draws a maze's walls and an optional dashed solution path, and answers wall queries for the
 * touch overlay. Positions come from the public cellWidth, cellHeight, offsetX and offsetY fields,
 * which this class reads but does not set. Cell (row, col) has its top-left corner at offsetX +
 * col * cellWidth, offsetY + row * cellHeight, and cellCenter, cellRect, onDraw and FingerLine's
 * touch mapping all share that layout. Walls come from the maze's verticalWalls and
 * horizontalWalls arrays, indexed by grid corner. maze must be set before drawing, or before any
 * wall query that reaches the grid.
 */
package com.briralix.match.ui.maze;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.common.TutorialUtilsKt;
import app.match.core.game.maze.Cell;
import app.match.core.game.maze.Maze;
import app.match.core.game.maze.MazeSize;

import dev.appfountain.emojimatch.R;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class MazeView extends View {
    public Maze maze;

    public Paint mazePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cell size in pixels, read here and by FingerLine to map touches to cells. A zero value makes
     * FingerLine's cell lookup divide by zero.
     */
    public int cellWidth;
    public int cellHeight;
    /**
     * Pixel position of the grid's top-left corner within this view.
     */
    public int offsetX;
    public int offsetY;

    public final boolean getShowSolutionPath() {
        return this.showSolutionPath;
    }

    public final void setShowSolutionPath(boolean showSolutionPath) {
        this.showSolutionPath = showSolutionPath;
    }

    /**
     * Nothing in this class adds to this Path; onDraw draws whatever has been put into the object
     * returned here.
     */
    public final Path getSolutionPath() {
        return this.solutionPath;
    }

    public final Paint getMazePaint() {
        return this.mazePaint;
    }

    public final void setMazePaint(Paint paint) {
        Intrinsics.checkNotNullParameter(paint, "<set-?>");
        this.mazePaint = paint;
    }

    /**
     * Throws UninitializedPropertyAccessException when no maze has been set.
     */
    public final Maze getMaze() {
        Maze maze = this.maze;
        if (maze != null) {
            return maze;
        }
        Intrinsics.throwUninitializedPropertyAccessException("maze");
        throw null;
    }

    public final void setMaze(Maze maze) {
        Intrinsics.checkNotNullParameter(maze, "<set-?>");
        this.maze = maze;
    }

    /**
     * Half the cell size is taken with integer division before the float conversion. With
     * cellWidth 51, offsetX 10 and col 2, x is 25 + 10 + 102 = 137.
     */
    public final PointF cellCenter(Cell cell) {
        return new PointF((float) (this.cellWidth / 2) + this.offsetX + ((float) (cell.col * this.cellWidth)), (float) (this.cellHeight / 2) + this.offsetY + ((float) (cell.row * this.cellHeight)));
    }

    /**
     * With cellWidth 50, cellHeight 40 and offsets 10 and 20, cell (1, 2) gives left 110, top 60,
     * right 160 and bottom 100. Right and bottom are the next cells' left and top.
     */
    public final Rect cellRect(int row, int col) {
        int left = (this.cellWidth * col) + this.offsetX;
        int top = (this.cellHeight * row) + this.offsetY;
        return new Rect(left, top, this.cellWidth + left, this.cellHeight + top);
    }

    /**
     * Returns true when both cells are the same, or when they are neighbours and no wall of the maze
     * stands between them.
     */
    public final boolean isOpenBetween(Cell from, Cell to) {
        int fromRow = from.row;
        int fromCol = from.col;
        int toRow = to.row;
        int toCol = to.col;
        if (fromRow == toRow) {
            if (fromCol == toCol) {
                return true;
            }
            // A sideways step checks verticalWalls[row][min + 1], the left edge of the right-hand
            // cell, so a step from col 2 to col 3 reads verticalWalls[row][3].
            int min = Math.min(fromCol, toCol);
            if (Math.max(fromCol, toCol) == min + 1) {
                // Both cells lie left of column 0, so nothing can block the step.
                if (min < -1) {
                    return true;
                }
                Maze maze = this.maze;
                if (maze == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("maze");
                    throw null;
                }
                MazeSize size = maze.size;
                // A step right of the grid or on a row outside it is open. A step between columns
                // -1 and 0 reads verticalWalls[row][0], so the left border wall stops the line
                // crossing there.
                if (min >= size.cols || fromRow < 0 || fromRow >= size.rows || !maze.verticalWalls[fromRow][min + 1]) {
                    return true;
                }
            }
        } else if (fromCol == toCol) {
            // Up and down steps mirror this with horizontalWalls[min + 1][col], the top edge of
            // the lower cell.
            int min = Math.min(fromRow, toRow);
            if (Math.max(fromRow, toRow) == min + 1) {
                if (min < -1) {
                    return true;
                }
                Maze maze = this.maze;
                if (maze == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("maze");
                    throw null;
                }
                MazeSize size = maze.size;
                if (min >= size.rows || fromCol < 0 || fromCol >= size.cols || !maze.horizontalWalls[min + 1][fromCol]) {
                    return true;
                }
            }
        }
        // Diagonal steps, steps of more than one cell and blocked steps all end here.
        return false;
    }

    public Paint solutionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path solutionPath = new Path();
    public boolean showSolutionPath;

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Maze maze = this.maze;
        if (maze == null) {
            Intrinsics.throwUninitializedPropertyAccessException("maze");
            throw null;
        }
        // Both loops run up to the size inclusive, visiting every grid corner from (0, 0) to
        // (rows, cols), so a 2 by 3 maze visits 3 x 4 = 12 corners.
        int rows = maze.size.rows;
        if (rows >= 0) {
            int row = 0;
            while (true) {
                Maze rowMaze = this.maze;
                if (rowMaze == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("maze");
                    throw null;
                }
                int cols = rowMaze.size.cols;
                if (cols >= 0) {
                    int col = 0;
                    while (true) {
                        // Pixel position of corner (row, col). The vertical wall hangs down from
                        // it and the horizontal wall runs right from it.
                        float x = (float) (this.cellWidth * col) + this.offsetX;
                        float y = (float) (row * this.cellHeight) + this.offsetY;
                        Maze verticalMaze = this.maze;
                        if (verticalMaze == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("maze");
                            throw null;
                        }
                        // The bottom row of corners has no cell below, so only rows rows of cols +
                        // 1 vertical entries are read.
                        if (row < verticalMaze.size.rows) {
                            if (verticalMaze.verticalWalls[row][col]) {
                                canvas.drawLine(x, y, x, y + this.cellHeight, this.mazePaint);
                            }
                        }
                        Maze horizontalMaze = this.maze;
                        if (horizontalMaze == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("maze");
                            throw null;
                        }
                        // Likewise the last column of corners draws no horizontal wall, so only
                        // rows + 1 rows of cols horizontal entries are read.
                        if (col < horizontalMaze.size.cols) {
                            if (horizontalMaze.horizontalWalls[row][col]) {
                                canvas.drawLine(x, y, x + this.cellWidth, y, this.mazePaint);
                            }
                        }
                        if (col == cols) {
                            break;
                        }
                        col++;
                    }
                }
                if (row == rows) {
                    break;
                }
                row++;
            }
        }
        // Drawn after the walls, so the path lies on top of them.
        if (this.showSolutionPath) {
            canvas.drawPath(this.solutionPath, this.solutionPaint);
        }
    }

    public MazeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        this.mazePaint.setColor(ContextCompat.getColor(getContext(), R.color.maze_walls));
        this.mazePaint.setStyle(Paint.Style.STROKE);
        this.mazePaint.setStrokeCap(Paint.Cap.ROUND);
        this.mazePaint.setStrokeJoin(Paint.Join.ROUND);
        // Walls use a width of 5 and the solution path a width of 2. The path's dash pattern is 5
        // on and 8 off from phase 0, and every length here goes through dipToPixels.
        this.mazePaint.setStrokeWidth(TutorialUtilsKt.dipToPixels(getContext(), 5.f));
        this.solutionPaint.setColor(ContextCompat.getColor(getContext(), R.color.maze_solution_path));
        this.solutionPaint.setStyle(Paint.Style.STROKE);
        this.solutionPaint.setStrokeCap(Paint.Cap.ROUND);
        this.solutionPaint.setStrokeJoin(Paint.Join.ROUND);
        this.solutionPaint.setStrokeWidth(TutorialUtilsKt.dipToPixels(getContext(), 2.f));
        this.solutionPaint.setPathEffect(new DashPathEffect(new float[]{TutorialUtilsKt.dipToPixels(getContext(), 5.f), TutorialUtilsKt.dipToPixels(getContext(), 8.f)}, 0.f));
    }
}
