/*
 * Tests MazeView's wall drawing, solution path and open-neighbour check, and FingerLine's touch
 * tracking, all against one shared 2-row, 3-column maze. Expected line ends and touch points are
 * computed from the cell size and offset set on the view. Draws are captured with RecCanvas and
 * compared by coordinates, colour and path identity.
 */
package com.briralix.match.ui.maze

import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import app.match.core.game.maze.Cell
import app.match.core.game.maze.Maze
import app.match.core.game.maze.MazeSize
import com.briralix.match.ui.RecCanvas
import com.briralix.match.ui.viewHost
import dev.appfountain.emojimatch.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MazeViewTest {
    private val act = viewHost()
    private val t = true
    private val f = false
    // 2 x 3 maze, start (0,0): walls between (0,0)|(0,1) and (0,1)/(1,1); borders all round.
    private val view = MazeView(act, null).apply {
        // The first array gives, per row, a flag for each of the 4 vertical edges; the second
        // gives, per horizontal edge (3), a flag for each column. So the middle horizontal edge
        // f,t,f walls only column 1.
        maze = Maze(Cell(0, 0), MazeSize(2, 3),
            arrayOf(booleanArrayOf(t, t, f, t), booleanArrayOf(t, f, f, t)),
            arrayOf(booleanArrayOf(t, t, t), booleanArrayOf(f, t, f), booleanArrayOf(t, t, t)))
        // Cell (r, c) spans x 10+50c..60+50c and y 20+40r..60+40r, so the maze covers x 10..160
        // and y 20..100.
        cellWidth = 50; cellHeight = 40; offsetX = 10; offsetY = 20
    }

    @Test
    fun drawsWallsBordersAndDashedSolutionPath() {
        val walls = ContextCompat.getColor(act, R.color.maze_walls)
        // Vertical walls come first (x = 10, 60, 160 on row 0; 10 and 160 on row 1), then
        // cell-wide runs along y = 20, 60 and 100. Each quad gets the wall colour, as RecCanvas
        // records lines.
        val lines = listOf(10, 20, 10, 60, 60, 20, 60, 60, 160, 20, 160, 60, 10, 60, 10, 100, 160, 60, 160, 100,
            10, 20, 60, 20, 60, 20, 110, 20, 110, 20, 160, 20, 60, 60, 110, 60,
            10, 100, 60, 100, 60, 100, 110, 100, 110, 100, 160, 100).chunked(4) { it.map(Int::toFloat) + walls }
        // Compared as sets, so the order of drawing doesn't matter.
        assertEquals(lines.toSet(), RecCanvas().also { view.draw(it) }.calls.toSet())
        view.solutionPath.lineTo(35f, 40f)
        view.showSolutionPath = true
        val drawn = RecCanvas().also { view.draw(it) }.calls
        // 12 wall lines plus the dashed path, which is drawn last.
        assertEquals(13, drawn.size)
        assertSame(view.solutionPath, drawn.last()[0])
        val paint = drawn.last()[1] as Paint
        assertEquals(ContextCompat.getColor(act, R.color.maze_solution_path), paint.color)
        assertTrue(paint.pathEffect is DashPathEffect)
    }

    @Test
    fun isOpenBetweenIsTrueForSameCellAndOpenNeighbours() {
        fun open(r0: Int, c0: Int, r1: Int, c1: Int) = view.isOpenBetween(Cell(r0, c0), Cell(r1, c1))
        // (0,2)-(0,1) is open because row 0's vertical edge between those columns is false.
        assertTrue(open(1, 1, 1, 1) && open(0, 0, 1, 0) && open(1, 0, 1, 1) && open(0, 2, 0, 1))
        // walls, the right border, a diagonal and a gap
        assertFalse(open(0, 0, 0, 1) || open(1, 1, 0, 1) || open(0, 2, 0, 3) || open(0, 0, 1, 1) || open(1, 0, 1, 2))
    }

    @Test
    fun fingerLineStartsOnStartAndFollowsOpenCells() {
        val line = FingerLine(act, null)
        line.maze = view.maze
        line.mazeView = view
        val cells = mutableListOf<Cell>()
        line.onCellChanged = { cells += it; Unit }
        fun touch(action: Int, r: Int, c: Int) =
            line.onTouchEvent(MotionEvent.obtain(0, 0, action, 10 + 50 * c + 25f, 20 + 40 * r + 20f, 0))
        touch(MotionEvent.ACTION_DOWN, 1, 0) // not the start cell: nothing starts
        touch(MotionEvent.ACTION_MOVE, 0, 0)
        assertFalse(line.drawing)
        touch(MotionEvent.ACTION_DOWN, 0, 0)
        touch(MotionEvent.ACTION_MOVE, 0, 0)
        touch(MotionEvent.ACTION_MOVE, 0, 1) // through a wall
        touch(MotionEvent.ACTION_MOVE, 1, 0)
        touch(MotionEvent.ACTION_MOVE, 1, 0)
        touch(MotionEvent.ACTION_MOVE, 1, 2) // over a gap
        touch(MotionEvent.ACTION_MOVE, 1, 1)
        touch(MotionEvent.ACTION_UP, 1, 1)
        // Only steps into an open neighbour are reported: the start cell, the repeat of (1,0), the
        // wall and the gap add nothing.
        assertEquals(listOf(Cell(1, 0), Cell(1, 1)), cells)
        touch(MotionEvent.ACTION_DOWN, 0, 0) // not next to the last cell
        touch(MotionEvent.ACTION_MOVE, 1, 2)
        // The MOVE after that refused DOWN adds no cell.
        assertEquals(2, cells.size)
        touch(MotionEvent.ACTION_DOWN, 1, 2) // resumes from (1,1)
        touch(MotionEvent.ACTION_MOVE, 0, 2)
        assertEquals(listOf(Cell(1, 0), Cell(1, 1), Cell(1, 2), Cell(0, 2)), cells)
        // The whole trail is drawn as a single path in the finger colour.
        val drawn = RecCanvas().also { line.draw(it) }.calls.single()
        assertSame(line.linePath, drawn[0])
        assertEquals(ContextCompat.getColor(act, R.color.maze_finger), (drawn[1] as Paint).color)
    }
}
