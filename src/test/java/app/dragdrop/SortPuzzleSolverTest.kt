/*
 * Unit tests of SortPuzzleSolver on 16-cell boards, where 0 marks an empty cell. Every move of a
 * solution must carry an emoji into an empty cell, and applying the moves must leave at least
 * three solved groups. A board that is already sorted needs no moves.
 */
package app.dragdrop

import app.dragdrop.SortPuzzleSolver.MoveApplier
import app.dragdrop.SortPuzzleSolver.SortPuzzleState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SortPuzzleSolverTest {
    @Test
    fun solve_movesReachTheGoalThroughEmptyCells() {
        var state = SortPuzzleState(intArrayOf(1, 2, 1, 1, 2, 1, 2, 2, 3, 3, 0, 3, 0, 0, 3, 0))
        val moves = SortPuzzleSolver.solve(state)
        for (move in moves) {
            // Each move is checked against the state before it is applied.
            assertTrue(state.emojis[move.moveFrom] != 0 && state.emojis[move.moveTo] == 0)
            state = MoveApplier.apply(move, state)
        }
        assertTrue(state.solvedCount >= 3)
    }

    @Test
    fun solve_solvedBoardNeedsNoMoves() {
        val board = intArrayOf(1, 1, 1, 1, 0, 0, 0, 0, 2, 2, 2, 2, 3, 0, 3, 0)
        assertEquals(emptyList<SortPuzzleSolver.PuzzleMove>(), SortPuzzleSolver.solve(SortPuzzleState(board)))
    }
}
