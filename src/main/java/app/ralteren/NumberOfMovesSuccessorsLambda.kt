/*
 * Lazily yields each legal move as a (from, to) pair. A move takes the top ball of a non-empty
 * stack and places it on a different stack that has fewer than columns balls and is either empty
 * or topped by the same color. Only the first rows stacks are scanned.
 */
package app.ralteren

import kotlin.sequences.SequenceScope

internal class NumberOfMovesSuccessorsLambda(
    private val config: MoveGenerator, private val state: BallStacksState
) {

    suspend fun SequenceScope<Pair<Int, Int>>.invoke() {
        val rows = config.rows
        val columns = config.columns
        for (fromStack in 0 until rows) {
            if (state.stacks[fromStack].colors.isNotEmpty()) {
                val fromTop = state.stacks[fromStack].colors.last()
                for (toStack in 0 until rows) {
                    if (fromStack != toStack) {
                        val toStackColors = state.stacks[toStack].colors
                        // Example: with columns 4, a stack of 3 whose top matches accepts the
                        // ball, and a stack of 4 never does.
                        if (toStackColors.size < columns && (
                                    toStackColors.isEmpty() || toStackColors.last() == fromTop)
                        ) {
                            yield(Pair(fromStack, toStack))
                        }
                    }
                }
            }
        }
    }

    /** The moves as a sequence, for the Java generators. */
    fun moves() = sequence { invoke() }
}
