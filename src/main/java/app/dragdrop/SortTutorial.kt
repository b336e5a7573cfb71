/*
 * Hints the next move of a 16-cell sort puzzle until the level stops being PLAYING or no plan
 * exists. When the shared boardChanged flag is set, it encodes the board as color numbers, clears
 * the flag and solves off the main thread. It then animates a hint from the first planned move's
 * source piece to its target cell. The plan is kept between passes, so the same first move is
 * shown again until the board changes.
 */
package app.dragdrop

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.coins.GameViewModel
import app.coins.NoOpPairAction
import app.coins.centerPoint
import app.common.databinding.SortBinding
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SortTutorial(
    private val host: DragDropGame,
    private val binding: SortBinding,
    private val boardChanged: Ref.BooleanRef,
    private val pieces: Map<Int, DragDropGame.Piece>,
    private val layout: ConstraintLayout,
    private val cells: List<View>,

    ) {

    /**
     * Solves again whenever boardChanged is set, then hints only the first move of the current plan.
     */
    suspend operator fun invoke() {
        // Solved only when boardChanged is set, so the flag must start true for the first pass to
        // produce a plan.
        var moves: List<SortPuzzleSolver.PuzzleMove> = emptyList()

        while (true) {
            delay(500)
            binding.tutorial.tutorialView.bringToFront()
            if (boardChanged.element) {
                // Colors are numbered in the order they first appear in pieces.values. Example:
                // red, blue, red give red=1 and blue=2.
                val distinctColors = pieces.values.map { it.color }.distinct()
                // Map to 1-based IDs (0=empty)
                val state = SortPuzzleSolver.SortPuzzleState(IntArray(16) { index ->
                    pieces[index]?.let { distinctColors.indexOf(it.color) + 1 } ?: 0
                })

                // Cleared before solving, so a board change during the solve triggers another solve on
                // the next pass.
                boardChanged.element = false
                // Runs the search on a background dispatcher, then resumes here with the plan.
                moves = withContext(Dispatchers.Default) {
                    try {
                        SortPuzzleSolver.solve(state)
                    } catch (_: OutOfMemoryError) {
                        emptyList()
                    }
                }
            }
            if (host.viewModel.getLevelState() != GameViewModel.LevelState.PLAYING || moves.isEmpty()) return
            // The flag was set again during the solve, so the plan may be stale; this pass skips
            // the hint and the next pass solves again.
            if (boardChanged.element) continue

            val move = moves.first()
            // No hint while the source cell is empty; the loop retries after the delay.
            val srcPiece = pieces[move.moveFrom] ?: continue
            val srcView = srcPiece.view ?: continue

            // Determine Highlight View
            val targetPiece = pieces[move.moveTo]
            // A hint is shown only when the target cell is empty.
            if (targetPiece != null) continue
            val targetView = cells[move.moveTo]

            val anim = binding.tutorial.tutorialView.moveFromTo(srcView.centerPoint(layout), targetView.centerPoint(layout), NoOpPairAction.INSTANCE as (Float, Float) -> Unit)
            // Waits until the hint finishes playing before starting the next pass.
            suspendCoroutine { binding.tutorial.tutorialView.playMoves(listOf(anim)) { isCancelled -> if (!isCancelled) it.resume(true) }}
        }
    }
}
