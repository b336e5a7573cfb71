package app.common.ui.tutorial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** When the finger stops, the drag from [start] ends on the cell under it. */
class FingerEndListener(
    private val scope: TutorialScope,
    private val state: PuzzleState,
    private val start: PuzzleCell
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        state.drop(start)
        scope.onPuzzleChanged(state)
    }
}
