package app.ralteren

import kotlin.sequences.SequenceScope

internal class ApplyMovesSuccessorsLambda(
    private val config: ShuffledMoveGenerator, private val state: BallStacksState
) {

    /**
     * Yields (source, destination) index pairs. The destination needs free room only, and its top
     * colour is never compared.
     */
    suspend fun SequenceScope<Pair<Int, Int>>.invoke() {
        val rows = config.rows
        val columns = config.columns
        for (i in 0 until rows) {
            val colors = state.stacks[i].colors
            // Only a single ball or a top ball matching the one below it may be moved
            if (colors.size == 1 || (colors.size > 1 && colors.last() == colors[colors.size - 2])) {
                for (j in 0 until rows) {
                    // A stack holding `columns` balls is full.
                    if (i != j && state.stacks[j].colors.size < columns) {
                        yield(Pair(i, j))
                    }
                }
            }
        }
    }

    /** The moves as a sequence, for the Java generators. */
    fun moves() = sequence { invoke() }
}
