package app.common.ui.tutorial

/** The game a tutorial plays on. */
interface TutorialScope {
    /** Redraws the puzzle after the tutorial changed [state]. */
    fun onPuzzleChanged(state: PuzzleState)
}
