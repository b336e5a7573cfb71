package app.common.ui.tutorial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** When the finger starts moving, it presses [start], as a player's drag would. */
class FingerStartListener(
    private val scope: TutorialScope,
    private val state: PuzzleState,
    private val start: PuzzleCell
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        state.press(start)
        scope.onPuzzleChanged(state)
    }
}
