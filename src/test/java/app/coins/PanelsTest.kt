/*
 * Robolectric tests of the result panels over the game screen: winning, losing, and the
 * cross-promotion icon ad in the won panel. Each test starts through start, which binds the panels
 * and moves the view model to the wanted level. The tests then change level state through the view
 * model and step the clock with idle. They check visibility, coins, when buttons are enabled, and
 * which intents are started. Package installs are simulated on the shadow package manager, and the
 * icon ad's choice of app depends on them.
 */
package app.coins

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import app.coins.GameViewModel.LevelState
import app.common.binding.CoinsBinding
import app.feedback.ConfigState
import app.match.common.databinding.LevelResultBinding
import com.briralix.match.GameActivity
import com.briralix.match.idle
import com.briralix.match.startGame
import com.briralix.match.vm
import com.briralix.match.waitFor
import com.briralix.match.ui.GameFragment
import dev.appfountain.emojimatch.R
import nl.dionsegijn.konfetti.KonfettiView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PanelsTest {
    private lateinit var activity: GameActivity
    private lateinit var vm: GameViewModel
    private lateinit var panels: LevelResultBinding

    /** Moves the clock in 10 ms frames: coins spin and fly, and the panels fade, finely stepped. */
    private fun idle(ms: Long) = idle(ms, 10)

    /** Starts the game screen on level [id]. */
    private fun start(id: Long) {
        activity = startGame()
        vm = activity.vm
        panels = LevelResultBinding.bind(activity.findViewById(R.id.level_result))
        play(id)
    }

    /**
     * It waits for the first content before switching, then for content with the wanted id.
     * levelId is set only when it differs from the level already shown.
     */
    private fun play(id: Long) {
        waitFor(step = 10) { vm.steps.value != null }
        if (vm.getLevelId() != id) vm.levelId.value = id
        waitFor(step = 10) { vm.steps.value?.id == id }
    }

    /**
     * Each package is registered as a bare PackageInfo that carries only its name.
     */
    private fun install(vararg packages: String) = packages.forEach {
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = it })
    }

    @Test
    fun winningShowsCoinsConfettiAndTheNextLevel() {
        start(1)
        val coins = CoinsBinding.bind(activity.findViewById(R.id.coins))
        // With 100 coins held and 20 new, completing the level adds them. The balance becomes 120,
        // newCoins drops to 0, and 20 coin views fly toward the coin emoji.
        vm.state["coinBalance"] = 100
        vm.state["newCoins"] = 20
        vm.completeLevel()
        assertEquals(View.VISIBLE, panels.levelWon.root.visibility)
        assertEquals(View.GONE, panels.levelLost.root.visibility)
        assertEquals(View.VISIBLE, coins.root.visibility)
        assertEquals(120, vm.coinBalance)
        assertEquals(0, vm.newCoins)
        assertEquals(2, activity.findViewById<KonfettiView>(R.id.konfetti).getActiveSystems().size)
        // The next button stays disabled while the coins fly. It is checked again only after all
        // of them have landed and the amount reads 120.
        assertFalse(panels.levelWon.nextButton.isEnabled)
        idle(100)
        assertEquals(20, coins.coinsView.coins.size)
        assertEquals(coins.coinEmoji.centerPoint(coins.root), coins.coinsView.targetPoint)
        idle(3000)
        assertTrue(coins.coinsView.coins.isEmpty())
        assertEquals("120", coins.coinAmount.text)
        assertTrue(panels.levelWon.nextButton.isEnabled)
        panels.levelWon.nextButton.performClick()
        idle(100)
        assertEquals(2L, vm.getLevelId())
        assertEquals(View.GONE, panels.levelWon.root.visibility)
    }

    @Test
    fun losingEnablesRetryAfterThePause() {
        start(1)
        vm.levelState.value = LevelState.LOST
        val retry = panels.levelLost.retryButton
        assertEquals(View.VISIBLE, panels.levelLost.root.visibility)
        assertEquals(View.GONE, panels.levelWon.root.visibility)
        // Retry is still disabled 900 ms after the loss and enabled by 1000 ms.
        idle(900)
        assertFalse(retry.isEnabled)
        idle(100)
        assertTrue(retry.isEnabled)
        // retry calls showGame, which increments gameCount, so one click must add exactly one game
        // fragment.
        val games = GameFragment.gameCount
        retry.performClick()
        idle(100)
        assertEquals(LevelState.PLAYING, vm.getLevelState())
        assertEquals(games + 1, GameFragment.gameCount)
        assertEquals(View.GONE, panels.levelLost.root.visibility)
    }

    @Test
    fun iconAdOpensTheStoreOrElseTheWebPageOfAnAppNotInstalled() {
        start(3)
        // Only the third of the packages that the next test installs is left uninstalled, so the
        // ad promotes that one.
        install("com.example.maze", "com.example.emojibrain")
        vm.completeLevel()
        val ad = panels.levelWon.iconAd
        waitFor(step = 10) { ad.root.hasOnClickListeners() }
        assertEquals("Check this out!", ad.iconAdTitle.text.toString())
        val details = "details?id=com.example.emojimatch&referrer=utm_source%3Demojimatch" +
            "%26utm_medium%3Dsamplestudio%26utm_campaign%3Diconad"
        // With checkActivities, starting an intent that nothing resolves fails. In the first round
        // only the web URL resolves, so the ad opens it. In the second round the market URL
        // resolves as well, and the ad opens the store instead.
        shadowOf(activity.application).checkActivities(true)
        for (url in listOf("http://play.google.com/store/apps/$details", "market://$details")) {
            shadowOf(activity.packageManager).addResolveInfoForIntent(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } })
            ad.root.performClick()
            assertEquals(url, shadowOf(activity).nextStartedActivity.dataString)
        }
    }

    @Test
    fun noIconAdBelowLevel3OrWhenDisabledOrWhenAllAreInstalled() {
        start(2)
        val ad = panels.levelWon.iconAd
        // Step 0 plays level 2, below level 3. Step 1 plays level 3 with the icon ad disabled in
        // the config. Step 2 plays level 4 with the config emptied and all three packages
        // installed. Each step must leave the ad hidden and without a click listener.
        for (step in 0..2) {
            if (step == 1) ConfigState.configFlow.value = mapOf("icon_ad_enabled" to "false")
            if (step == 2) {
                ConfigState.configFlow.value = emptyMap()
                install("com.example.maze", "com.example.emojibrain", "com.example.emojimatch")
            }
            if (step > 0) play(2L + step)
            vm.completeLevel()
            // idle gives the ad setup time to finish, so a hidden ad here means none was set up.
            idle(400)
            assertEquals(View.INVISIBLE, ad.root.visibility)
            assertFalse(ad.root.hasOnClickListeners())
            panels.levelWon.nextButton.performClick()
        }
    }
}
