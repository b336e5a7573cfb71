/*
 * Plays a ball sort level through real touch events sent to the window, checking ball positions,
 * the move rules, reset, help and winning. start loads level 1 and waits until the shown game
 * fragment is a RalteRenGame whose view has been laid out, then binds its bottles. solution() runs
 * a breadth-first search over the bottle colours, and the tests use it to pick legal moves, to
 * check that the help hint follows a shortest path and to play the level to a win. The tests index
 * views and game.ballStacks with the same index.
 */
package app.ralteren

import android.view.MotionEvent
import android.view.View
import androidx.core.view.children
import androidx.core.view.isVisible
import app.coins.GameViewModel.LevelState
import app.coins.centerPoint
import app.common.GamePersistence
import app.common.binding.BallSortGameBinding
import com.briralix.match.GameActivity
import com.briralix.match.idle
import com.briralix.match.shownGame
import com.briralix.match.startGame
import com.briralix.match.vm
import com.briralix.match.waitFor
import dev.appfountain.emojimatch.R
import kotlin.math.abs
import nl.dionsegijn.konfetti.KonfettiView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BallSortGameTest {
    private lateinit var activity: GameActivity
    private lateinit var game: RalteRenGame
    private lateinit var binding: BallSortGameBinding
    private lateinit var views: List<StackView>

    @Before
    fun start() {
        activity = startGame()
        activity.vm.levelId.value = 1L
        // Twice: setting the level may show it anew.
        repeat(2) {
            // Each pass waits until the game's view has a width, so later taps hit bottles that
            // have a size and a place.
            idle(300)
            waitFor("ball sort level") {
                (activity.shownGame as? RalteRenGame)?.takeIf { it.view?.width ?: 0 > 0 }?.also { game = it } != null
            }
        }
        binding = BallSortGameBinding.bind(game.requireView())
        // The bottles in the order of the stacks layout, which the reset test matches one to one
        // with game.ballStacks.
        views = binding.stacks.children.map { it as StackView }.toList()
    }

    /** A tap as the player makes it: down and up through the window, at the middle of [view]. */
    private fun touch(view: View) {
        // The window position is needed because the events go in through the decor view, whose
        // coordinates are those of the window.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) activity.window.decorView
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }

    /**
     * The default 600 ms runs twelve 50 ms frames, which lets the lift or drop animation end
     * before the next check.
     */
    private fun tap(i: Int, wait: Long = 600) {
        touch(views[i])
        idle(wait)
    }

    /**
     * Each bottle as a list of colour indices; solution() treats the last entry as the top ball.
     */
    private fun colors() = game.ballStacks.map { s -> s.balls.map { it.colorIndex } }

    /** Shortest tap pairs that sort the bottles, by breadth-first search. */
    private fun solution(): List<Pair<Int, Int>> {
        val cap = game.config.ballsPerStack
        // Each layer holds states reached in the same number of moves, each with its move list,
        // starting from the current colours and an empty list.
        var layer = listOf(colors() to listOf<Pair<Int, Int>>())
        val seen = HashSet<List<List<Int>>>()
        while (true) {
            // Goal test: every bottle is empty or full of one colour. It runs before expansion, so
            // a sorted start returns an empty list.
            layer.firstOrNull { (s, _) -> s.all { it.isEmpty() || it.size == cap && it.distinct().size == 1 } }
                ?.let { return it.second }
            layer = layer.flatMap { (s, path) ->
                s.indices.flatMap { i ->
                    s.indices.mapNotNull { j ->
                        if (i == j || s[i].isEmpty() || s[j].size >= cap || s[j].isNotEmpty() && s[j].last() != s[i].last()) null
                        else s.mapIndexed { k, c -> if (k == i) c.dropLast(1) else if (k == j) c + s[i].last() else c }
                            .takeIf { seen.add(it) }?.let { it to path + (i to j) }
                    }
                }
            }
        }
    }

    @Test
    fun showsBottlesAndTapLiftsAndDropsTheTopBall() {
        assertEquals(4, views.size)
        // The ball layer draws exactly the balls held by the game's stacks.
        assertEquals(game.ballStacks.flatMap { it.balls }.toSet(), binding.ballsView.balls.toSet())
        val i = views.indices.first { !views[it].ballStack.isEmpty() }
        val ball = views[i].ballStack.topBall()
        val restY = ball.y
        // At rest the top ball sits at the slot of its own index; a tap lifts it to the slot at
        // ballLimit, above a full bottle.
        assertEquals(views[i].yForIndex(views[i].ballStack.balls.lastIndex), restY, 0.5f)
        tap(i)
        assertTrue(views[i].ballStack.selected)
        assertEquals(views[i].yForIndex(views[i].ballStack.ballLimit), ball.y, 0.5f)
        tap(i)
        assertFalse(views[i].ballStack.selected)
        assertEquals(restY, ball.y, 0.5f)
    }

    @Test
    fun ballMovesOnlyToABottleThatAcceptsIt() {
        val stacks = game.ballStacks
        // The first move of a shortest solution is always legal, so it serves as a move that must
        // be accepted.
        val (from, to) = solution().first()
        val ball = stacks[from].topBall()
        val before = colors()
        tap(from); tap(to)
        assertSame(ball, stacks[to].topBall())
        assertEquals(before[from].size - 1, stacks[from].balls.size)
        assertEquals(views[to].getBallX(), ball.x, 0.5f)
        assertTrue(binding.reset.isEnabled)
        assertEquals(1, game.moveCount)

        // Picks an ordered pair where b's top refuses a's top ball; tapping a and then b moves
        // nothing and passes the selection to b.
        val (a, b) = views.indices.flatMap { a -> views.indices.map { a to it } }.first { (a, b) ->
            a != b && !stacks[a].isEmpty() && !stacks[b].isEmpty() && !stacks[b].canAccept(stacks[a].topBall())
        }
        val kept = colors()
        tap(a); tap(b)
        assertEquals(kept, colors())
        assertFalse(stacks[a].selected)
        assertTrue(stacks[b].selected)
    }

    @Test
    fun resetRestoresTheStartPosition() {
        val start = colors()
        val (from, to) = solution().first()
        tap(from); tap(to)
        assertNotEquals(start, colors())
        binding.reset.performClick()
        idle(100)
        assertEquals(start, colors())
        assertEquals(0, game.moveCount)
        assertFalse(binding.reset.isEnabled)
        assertEquals(game.ballStacks.flatMap { it.balls }.toSet(), binding.ballsView.balls.toSet())
        views.forEachIndexed { i, v -> assertSame(game.ballStacks[i], v.ballStack) }
    }

    @Test
    fun helpShowsAMoveTowardsTheSolution() {
        val tutorial = binding.tutorial.tutorialView
        val finger = tutorial.getChildAt(0)
        // The bottle whose centre, in root coordinates, is nearest to the finger along x.
        fun nearest() = views.indices.minByOrNull { abs(views[it].centerPoint(binding.root).x - finger.x) }!!
        // Lifting and dropping the same ball shows the tutorial; the finger points at the source
        // bottle first and at the target one second later.
        tap(0); tap(0)
        assertTrue(tutorial.isVisible)
        val from = nearest()
        idle(1000)
        val to = nearest()
        val distance = solution().size
        assertTrue(game.ballStacks[to].canAccept(game.ballStacks[from].topBall()))
        tap(from); tap(to)
        // The hinted move shortens the shortest solution by one, so the hint lies on a shortest
        // path.
        assertEquals(distance - 1, solution().size)
    }

    @Test
    fun sortingEveryBottleWinsDoubleCoinsWithinTheOptimalMoves() {
        val vm = game.viewModel
        val konfetti = activity.findViewById<KonfettiView>(R.id.konfetti)
        val newCoins = mutableListOf<Int>()
        // Records every value posted for newCoins, so the first one won can be read after the win.
        vm.state.getLiveData<Int>("newCoins").observeForever { newCoins += it }
        val moves = solution()
        assertTrue(konfetti.getActiveSystems().isEmpty())
        assertTrue(moves.size <= game.optimalMoves)
        for ((from, to) in moves.dropLast(1)) { tap(from); tap(to) }
        assertEquals(LevelState.PLAYING, vm.getLevelState())
        val (from, to) = moves.last()
        // No wait after the last tap, so the state is read right after the move ends the level.
        tap(from); tap(to, 0)
        assertEquals(LevelState.WON, vm.getLevelState())
        // The test expects 24 coins for this win, 4 * 3 * 2.
        val coins = 4 * 3 * 2
        assertEquals(coins, newCoins.first()) // the won panel then moves them into the balance
        assertTrue(vm.coinScreen)
        idle(300)
        assertTrue(konfetti.getActiveSystems().isNotEmpty())
        // Waits until the persisted state's balance reaches 24.
        waitFor("coins saved") { GamePersistence.stateFlow.value?.coinBalance == coins }
        // The won panel covers the board: a tap on a bottle or on Reset changes nothing.
        val sorted = colors()
        // Touches are sent while the won panel shows; after one second of frames nothing on the
        // board may have changed.
        touch(views[to]); touch(binding.reset)
        idle(1000)
        assertEquals(sorted, colors())
        assertFalse(game.ballStacks.any { it.selected })
        assertEquals(coins, GamePersistence.stateFlow.value?.coinBalance)
    }
}
