/*
 * Checks the ball sort rules without any screen: what a BallStack accepts and how it moves its top
 * ball, the successors of ShuffledMoveGenerator against those of MoveGenerator, the solved
 * predicate and the colour run estimate. stack() builds a bottle from colour indices, and state()
 * builds a search state from strings where each digit is a colour and the last character is the
 * top ball.
 */
package app.ralteren

import es.usc.citius.hipster.model.impl.WeightedNode
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BallSortRulesTest {
    /**
     * Bottles hold three balls unless limit says otherwise.
     */
    private fun stack(vararg colors: Int, limit: Int = 3) =
        BallStack(colors.map { Ball(it, it.toFloat(), 0f, 0f, null) }.toMutableList(), limit, false)

    /**
     * Each digit minus '0' gives its colour byte, so "001" holds 0, 0 and then 1 on top.
     */
    private fun state(vararg stacks: String) =
        BallStacksState(0, stacks.map { s -> StackState(s.map { (it - '0').toByte() }.toByteArray()) }.toTypedArray())

    @Test
    fun bottleAcceptsAndMovesByTheRules() {
        assertTrue(stack().canAccept(Ball(5, 0f, 0f, 0f, null)))
        assertTrue(stack(1, 2).canAccept(Ball(2, 0f, 0f, 0f, null)))
        assertFalse(stack(1, 2).canAccept(Ball(1, 0f, 0f, 0f, null)))
        assertFalse(stack(2, 2, 2).canAccept(Ball(2, 0f, 0f, 0f, null)))
        assertTrue(stack().isComplete && stack(2, 2, 2).isComplete)
        assertFalse(stack(2, 2).isComplete || stack(2, 2, 1).isComplete)

        val full = stack(3, 3, 3)
        val from = stack(1, 3)
        // A move onto a full bottle throws and leaves the source as it was, which the next assert
        // checks.
        assertThrows(IllegalStateException::class.java) { from.moveTopBallTo(full) }
        // A move from an empty bottle throws as well.
        assertThrows(IllegalStateException::class.java) { stack(limit = 2).moveTopBallTo(from) }
        assertEquals(listOf(1, 3), from.balls.map { it.colorIndex })
        val to = stack(2)
        val ball = from.topBall()
        // The move returns the same ball object that was on top.
        assertTrue(ball === from.moveTopBallTo(to))
        assertEquals(listOf(2, 3), to.balls.map { it.colorIndex })
    }

    @Test
    fun everyShuffleMoveCanBeUndoneByAPlayerMove() {
        val s = state("001", "11", "0", "")
        // Shuffling moves a ball that is alone or on its own colour to any bottle with room.
        val shuffled = ShuffledMoveGenerator(4, 3, Random(7)).successorsOf(s).toList()
        assertEquals(setOf(state("001", "1", "01", ""), state("001", "1", "0", "1"), state("001", "110", "", ""), s),
            shuffled.toSet())
        val player = MoveGenerator(4, 3)
        // Each shuffle result can be turned back into s by one player move.
        shuffled.forEach { assertTrue(s in player.successorsOf(it).toList()) }
        // A player move needs an empty bottle or the same colour on top, and room.
        assertEquals(setOf(state("00", "111", "0", ""), state("00", "11", "0", "1"), state("001", "1", "0", "1"), s),
            player.successorsOf(s).toSet())
    }

    @Test
    fun solvedTestAndEstimateFollowTheColourRuns() {
        // Wraps a state in a search node with null parent and action and zero costs, as the
        // predicate takes a node.
        fun node(s: BallStacksState) = WeightedNode<Void?, BallStacksState, Double>(null, s, null, 0.0, 0.0, 0.0)
        assertTrue(FullMonochromeStackPredicate<Any>(3).apply(node(state("222", "", "111"))))
        assertFalse(FullMonochromeStackPredicate<Any>(3).apply(node(state("22", "2", "111"))))
        assertEquals(3.0, ColorRunScore<Any, Any>(4).estimate(state("112", "")), 0.0)
    }
}
