package app.common.ui.tutorial

import app.coins.PointMapper
import app.common.databinding.TutorialBinding

/**
 * Gets the finger's point in the root's coordinates on each frame and marks the cell under it.
 * [mapper] maps the puzzle section's coordinates into the root's.
 */
class FingerMoveAction(
    private val scope: TutorialScope,
    private val mapper: PointMapper,
    private val binding: TutorialBinding,
    private val state: PuzzleState
) : (Float, Float) -> Unit {
    override fun invoke(x: Float, y: Float) {
        val origin = mapper.mapPoint(0, 0)
        state.hovered = state.cellAt(x - origin.x, y - origin.y, binding.puzzleSection)
        scope.onPuzzleChanged(state)
    }
}
