package com.briralix.match.ui

import android.os.Looper.getMainLooper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.coins.GameViewModel
import app.coins.GameViewModel.LevelState
import app.common.GamePersistence
import app.feedback.ConfigState
import com.briralix.generator.proto.AppSharedProto.Content
import com.briralix.match.GameActivity
import com.briralix.match.proto.MatchProto.SavedGameState
import dev.appfountain.emojimatch.R
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GameFragmentTest {
    private lateinit var controller: ActivityController<GameActivity>
    private lateinit var vm: GameViewModel

    private fun idle(ms: Long = 50) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            idle(); Thread.sleep(5)
        }
    }

    /** The saved game is read anew from match.pb, as on a new start of the app. */
    private fun reload() {
        saved()
        GamePersistence.savedState = null
        GamePersistence.stateFlow.value = null
        GamePersistence.init()
        saved()
    }

    private fun saved(): SavedGameState {
        runBlocking { GamePersistence.job?.join() }
        val file = GamePersistence.file
        return if (file.exists()) SavedGameState.parseFrom(file.readBytes()) else SavedGameState.getDefaultInstance()
    }

    @Before
    fun freshInstall() {
        // androidx.startup ran GameAppInitializer in an earlier test only: point at this test's files.
        saved()
        GamePersistence.file = File(RuntimeEnvironment.getApplication().filesDir, "match.pb")
        // The skip button pulses without end; frames then run only as idleFor moves the clock.
        ShadowChoreographer.setPaused(true)
        ConfigState.configFlow.value = emptyMap()
        reload()
    }

    private fun start() {
        controller = Robolectric.buildActivity(GameActivity::class.java).setup()
        vm = ViewModelProvider(controller.get())[GameViewModel::class.java]
    }

    private fun restart() {
        controller.pause().stop().destroy()
        reload()
        start()
    }

    private fun navHost() =
        controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun screen() = navHost().childFragmentManager.fragments.first() as GameFragment
    private fun game(): Fragment? = screen().childFragmentManager.findFragmentById(R.id.game_container)
    private fun shown(): Long? =
        game()?.arguments?.getByteArray("content")?.let { Content.parseFrom(it).id }

    private fun waitShown(id: Long) = waitFor("content $id") { shown() == id }
    private fun button(id: Int): View = screen().requireView().findViewById(id)
    private fun clickWhenEnabled(id: Int) {
        waitFor("enabled") { button(id).isEnabled && button(id).isShown }
        button(id).performClick()
        idle()
    }

    @Test
    fun freshInstallShowsLevel1AndNextStartTheLevelAfterTheLastResult() {
        start()
        waitShown(1)
        vm.completeLevel()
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
        vm.completeLevel()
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
        val first = game()
        vm.levelState.value = LevelState.LOST
        clickWhenEnabled(R.id.retry_button)
        waitFor("new game") { game() != null && game() !== first }
        assertEquals(1L, shown())
        assertEquals(LevelState.PLAYING, vm.getLevelState())
        vm.completeLevel()
        assertEquals(2, saved().getLevel(0).attempts)
    }

    @Test
    fun startLevelsReorderTheLevelsAndAMalformedListLeavesTheOrder() {
        ConfigState.configFlow.value = mapOf("start_levels" to "5,2")
        start()
        waitShown(5)
        vm.levelId.value = 3
        waitShown(1)
        ConfigState.configFlow.value = mapOf("start_levels" to "3, 7")
        waitShown(3)
        vm.levelId.value = 1
        waitShown(1)
    }

    @Test
    fun skipLevelCompletesTheLevelAndShowsTheToast() {
        start()
        waitShown(1)
        clickWhenEnabled(R.id.video_hint)
        waitFor("won") { vm.getLevelState() == LevelState.WON }
        assertEquals(controller.get().getString(R.string.game_level_skipped), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, button(R.id.video_hint).visibility)
        assertEquals(1L, saved().getLevel(0).id)
    }

    @Test
    fun nextPlaysTheFollowingLevelAndAfterTheLastOpensTheCompletedScreen() {
        start()
        waitShown(1)
        vm.levelId.value = 9
        waitShown(9)
        val nine = game()
        vm.completeLevel()
        clickWhenEnabled(R.id.next_button)
        waitShown(10)
        assertNotSame(nine, game())
        assertEquals(LevelState.PLAYING, vm.getLevelState())
        vm.completeLevel()
        clickWhenEnabled(R.id.next_button)
        waitFor("game completed") { navHost().navController.currentDestination?.id == R.id.gameEndFragment }
    }
}
