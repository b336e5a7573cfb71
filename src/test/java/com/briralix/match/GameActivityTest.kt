package com.briralix.match

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.emoji2.text.EmojiCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.work.WorkManager
import app.coins.GameViewModel
import app.coins.GameViewModel.LevelState
import app.common.GamePersistence
import app.navigation.NavRegistry
import com.briralix.generator.proto.AppSharedProto.Content
import com.briralix.match.ui.GameFragment
import dev.appfountain.emojimatch.R
import nl.dionsegijn.konfetti.KonfettiView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {
    private lateinit var activity: GameActivity

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    private fun destination() = navHost().navController.currentDestination?.id
    private fun shownLevel(): Long? = (navHost().childFragmentManager.fragments.first() as? GameFragment)
        ?.childFragmentManager?.findFragmentById(R.id.game_container)
        ?.arguments?.getByteArray("content")?.let { Content.parseFrom(it).id }

    @Before
    fun start() {
        // The skip button pulses without end: frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true)
        activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
    }

    @Test
    fun startRunsTheInitializersAndShowsTheGameScreen() {
        assertEquals(File(activity.filesDir, "match.pb"), GamePersistence.file)
        assertEquals(GameActivity::class.java, NavRegistry.config.activityClass)
        EmojiCompat.get()
        WorkManager.getInstance(activity)
        assertEquals(R.id.gameFragment, destination())
        waitFor("level 1") { shownLevel() == 1L }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.banner_placeholder).visibility)
    }

    @Test
    fun completedScreenShowsItsTextsWithConfettiAndNextRestartsAtLevel1() {
        val vm = ViewModelProvider(activity)[GameViewModel::class.java]
        waitFor("level 1") { shownLevel() == 1L }
        vm.levelId.value = 10
        waitFor("level 10") { shownLevel() == 10L }
        vm.completeLevel()
        val next = activity.findViewById<View>(R.id.next_button)
        waitFor("next enabled") { next.isEnabled && next.isShown }
        next.performClick()
        waitFor("completed screen") { destination() == R.id.gameEndFragment }
        val texts = { listOf(R.id.congrats, R.id.congrats2, R.id.congrats3).map { activity.findViewById<TextView?>(it) } }
        val konfetti = activity.findViewById<KonfettiView>(R.id.konfetti)
        // The texts are hidden, then shown one by one, each with a burst of confetti.
        waitFor("texts and confetti") { konfetti.getActiveSystems().isNotEmpty() && texts().all { it?.alpha == 1f } }
        assertTrue(texts().all { it!!.isShown && it.text.isNotBlank() })

        activity.findViewById<View>(R.id.nextButton).performClick()
        waitFor("game screen") { destination() == R.id.gameFragment }
        assertEquals(1L, vm.getLevelId())
        assertEquals(LevelState.PLAYING, vm.getLevelState())
        waitFor("level 1 again") { shownLevel() == 1L }
    }
}
