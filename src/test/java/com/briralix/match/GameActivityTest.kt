/*
 * Checks what the app's own start sets up, so it skips the reset that startGame does. The first
 * test checks the save file, the navigation config, that EmojiCompat and WorkManager were
 * initialised, and that level 1 shows under a visible banner. The second test completes level 10
 * to reach the completed screen, checks that its texts appear in order with confetti, and follows
 * its Next button back to level 1.
 */
package com.briralix.match

import android.view.View
import android.widget.TextView
import androidx.emoji2.text.EmojiCompat
import androidx.work.WorkManager
import app.coins.GameViewModel.LevelState
import app.common.GamePersistence
import app.navigation.NavRegistry
import dev.appfountain.emojimatch.R
import nl.dionsegijn.konfetti.KonfettiView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {
    private lateinit var activity: GameActivity

    @Before
    fun start() {
        // No reset (startGame): this test checks what the app's own start sets up.
        activity = buildGame().get()
    }

    @Test
    fun startRunsTheInitializersAndShowsTheGameScreen() {
        assertEquals(File(activity.filesDir, "match.pb"), GamePersistence.file)
        assertEquals(GameActivity::class.java, NavRegistry.config.activityClass)
        // EmojiCompat.get throws when nothing initialised it, so this line fails unless the
        // startup initializers ran.
        EmojiCompat.get()
        WorkManager.getInstance(activity)
        assertEquals(R.id.gameFragment, activity.destination)
        waitFor("level 1") { activity.shownLevel == 1L }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.banner_placeholder).visibility)
    }

    @Test
    fun completedScreenShowsItsTextsWithConfettiAndNextRestartsAtLevel1() {
        val vm = activity.vm
        waitFor("level 1") { activity.shownLevel == 1L }
        // After level 10 is completed, Next opens the completed screen and not another level.
        vm.levelId.value = 10
        waitFor("level 10") { activity.shownLevel == 10L }
        vm.completeLevel()
        val next = activity.findViewById<View>(R.id.next_button)
        waitFor("next enabled") { next.isEnabled && next.isShown }
        next.performClick()
        waitFor("completed screen") { activity.destination == R.id.gameEndFragment }
        // findViewById may give null while the completed screen is still being built, hence the
        // nullable type.
        val texts = { listOf(R.id.congrats, R.id.congrats2, R.id.congrats3).map { activity.findViewById<TextView?>(it) } }
        val konfetti = activity.findViewById<KonfettiView>(R.id.konfetti)
        // The texts are hidden, then shown one by one, each with a burst of confetti: no text is
        // fully shown before the ones above it.
        waitFor("texts and confetti") {
            val shown = texts().map { it != null && it.alpha == 1f && it.scaleX >= 1f }
            // The list must read true before false: [true, false, true] would mean a lower text
            // showed before the one above it.
            assertEquals("texts shown in order", shown.sortedDescending(), shown)
            konfetti.getActiveSystems().isNotEmpty() && shown.all { it }
        }
        assertTrue(texts().all { it!!.isShown && it.text.isNotBlank() })

        // nextButton is the completed screen's button, not the game screen's next_button.
        activity.findViewById<View>(R.id.nextButton).performClick()
        waitFor("game screen") { activity.destination == R.id.gameFragment }
        assertEquals(1L, vm.getLevelId())
        assertEquals(LevelState.PLAYING, vm.getLevelState())
        waitFor("level 1 again") { activity.shownLevel == 1L }
    }
}
