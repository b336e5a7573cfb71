package app.common.ui.tutorial

/**
 * Told when the tutorial starts (true) and stops (false): the board is kept from the player while
 * it plays, and its emojis are put back as they were when it stops.
 */
class PuzzleCompletion(private val state: PuzzleState) : (Boolean) -> Unit {
    override fun invoke(isPlaying: Boolean) {
        state.locked = isPlaying
        if (isPlaying) state.save() else state.restore()
    }
}
