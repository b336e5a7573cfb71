/*
 * Tests the game screen's level flow against the save file match.pb. Before each test resetGame
 * gives a fresh install. start builds the activity, and restart destroys it, resets and builds it
 * anew, so the saved game is read back from the file. saved() waits for any pending save and then
 * parses the file, or gives the empty default state when no file exists. clickWhenEnabled waits
 * until a game screen button can be pressed before it clicks.
 */
package com.briralix.match.ui

import android.view.View
import app.coins.GameViewModel
import app.coins.GameViewModel.LevelState
import app.common.GamePersistence
import app.feedback.ConfigState
import com.briralix.match.GameActivity
import com.briralix.match.buildGame
import com.briralix.match.button
import com.briralix.match.destination
import com.briralix.match.resetGame
import com.briralix.match.shownGame
import com.briralix.match.shownLevel
import com.briralix.match.tick
import com.briralix.match.vm
import com.briralix.match.waitFor
import com.briralix.match.proto.MatchProto.SavedGameState
import dev.appfountain.emojimatch.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GameFragmentTest {
    private lateinit var controller: ActivityController<GameActivity>
    private lateinit var vm: GameViewModel

    /**
     * Reads the current controller, so after restart it gives the new activity.
     */
    private val activity get() = controller.get()

    private fun saved(): SavedGameState {
        // Waiting on the save job makes the file hold the latest state before it is read.
        runBlocking { GamePersistence.job?.join() }
        val file = GamePersistence.file
        return if (file.exists()) SavedGameState.parseFrom(file.readBytes()) else SavedGameState.getDefaultInstance()
    }

    @Before
    fun freshInstall() = resetGame()

    private fun start() {
        controller = buildGame()
        vm = activity.vm
    }

    private fun restart() {
        // The old activity goes through its whole shutdown before the next one starts.
        controller.pause().stop().destroy()
        resetGame() // the saved game is read anew from match.pb, as on a new start of the app
        start()
    }

    private fun waitShown(id: Long) = waitFor("content $id") { activity.shownLevel == id }
    private fun clickWhenEnabled(id: Int) {
        // The button is clicked only once it is enabled and shown, and a 50 ms tick then runs the
        // click's work.
        waitFor("enabled") { activity.button(id).isEnabled && activity.button(id).isShown }
        activity.button(id).performClick()
        tick(50)
    }

    @Test
    fun freshInstallShowsLevel1AndNextStartTheLevelAfterTheLastResult() {
        start()
        waitShown(1)
        vm.completeLevel()
        // One completion writes one result, and after a restart the next level is shown.
        assertEquals(1, saved().levelCount)
        restart()
        waitShown(2)
        assertEquals(2L, vm.getLevelId())
    }

    @Test
    fun completingStoresOneResultAndCoinsSurviveARestart() {
        start()
        waitShown(1)
        vm.completeLevel()
        // A second completion of the same level adds no result: the count stays 1 and attempts
        // stays 1.
        vm.completeLevel()
        // Coins are added straight to persistence; after the restart the view model reads 20 back
        // from the file.
        GamePersistence.addCoins(20)
        val state = saved()
        assertEquals(LevelState.WON, vm.getLevelState())
        assertEquals(1, state.levelCount)
        with(state.getLevel(0)) {
            assertEquals(1L, id)
            assertEquals(1, attempts)
            assertTrue(time in 0..60_000)
        }
        restart()
        waitFor("coins") { vm.coinBalance == 20 }
        assertEquals(1, saved().levelCount)
    }

    @Test
    fun retryPlaysTheLevelAgainInANewGameAndCountsTheAttempt() {
        start()
        waitShown(1)
        val first = activity.shownGame
        // Setting LOST directly is what enables the retry button here.
        vm.levelState.value = LevelState.LOST
        clickWhenEnabled(R.id.retry_button)
        // Retry shows the same level in a new fragment object, and completing it then stores 2
        // attempts.
        waitFor("new game") { activity.shownGame != null && activity.shownGame !== first }
        assertEquals(1L, activity.shownLevel)
        assertEquals(LevelState.PLAYING, vm.getLevelState())
        vm.completeLevel()
        assertEquals(2, saved().getLevel(0).attempts)
    }

    @Test
    fun startLevelsReorderTheLevelsAndAMalformedListLeavesTheOrder() {
        // With "5,2" the level id 1 shows level 5 and id 3 shows level 1.
        ConfigState.configFlow.value = mapOf("start_levels" to "5,2")
        start()
        waitShown(5)
        vm.levelId.value = 3
        waitShown(1)
        // The space makes this list malformed; id 3 then shows level 3 and id 1 shows level 1, as
        // in the plain order.
        ConfigState.configFlow.value = mapOf("start_levels" to "3, 7")
        waitShown(3)
        vm.levelId.value = 1
        waitShown(1)
    }

    @Test
    fun skipLevelCompletesTheLevelAndShowsTheToast() {
        start()
        waitShown(1)
        // The skip button wins the level, shows the toast, hides itself and saves a result for
        // level 1.
        clickWhenEnabled(R.id.video_hint)
        waitFor("won") { vm.getLevelState() == LevelState.WON }
        assertEquals(activity.getString(R.string.game_level_skipped), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.button(R.id.video_hint).visibility)
        assertEquals(1L, saved().getLevel(0).id)
    }

    @Test
    fun nextPlaysTheFollowingLevelAndAfterTheLastOpensTheCompletedScreen() {
        start()
        waitShown(1)
        // Next after level 9 shows level 10 in a new fragment, and Next after level 10 opens the
        // completed screen.
        vm.levelId.value = 9
        waitShown(9)
        val nine = activity.shownGame
        vm.completeLevel()
        clickWhenEnabled(R.id.next_button)
        waitShown(10)
        assertNotSame(nine, activity.shownGame)
        assertEquals(LevelState.PLAYING, vm.getLevelState())
        vm.completeLevel()
        clickWhenEnabled(R.id.next_button)
        waitFor("game completed") { activity.destination == R.id.gameEndFragment }
    }
}
