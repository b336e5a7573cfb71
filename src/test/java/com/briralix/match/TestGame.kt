package com.briralix.match

import android.os.Looper.getMainLooper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.coins.GameViewModel
import app.common.GamePersistence
import app.feedback.ConfigState
import com.briralix.generator.proto.AppSharedProto.Content
import com.briralix.match.ui.GameFragment
import dev.appfountain.emojimatch.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.File
import java.io.InputStream
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

// Helpers the tests share.

/** Moves the main looper's clock by [ms] at once: with paused vsync, one frame. */
fun tick(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Moves the clock in [frame] ms steps, one frame each, so that animations step as on a device. */
fun idle(ms: Long, frame: Long = 50) = repeat((ms / frame).toInt()) { tick(frame) }

/** Moves the clock [step] ms at a time until [check] holds; IO threads run meanwhile. */
fun waitFor(what: String = "condition", step: Long = 50, check: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!check()) {
        assertTrue("timed out: $what", System.currentTimeMillis() < end)
        tick(step); Thread.sleep(5)
    }
}

/**
 * A fresh game: no remote config left by another test, and the saved game read anew from this
 * test's match.pb (androidx.startup ran GameAppInitializer in an earlier test only).
 */
fun resetGame() {
    ConfigState.configFlow.value = emptyMap()
    runBlocking { GamePersistence.job?.join() }
    GamePersistence.file = File(RuntimeEnvironment.getApplication().filesDir, "match.pb")
    GamePersistence.savedState = null
    GamePersistence.stateFlow.value = null
    GamePersistence.init()
    runBlocking { GamePersistence.job?.join() }
}

/** Glide's loader for http(s) URLs in tests: it loads nothing, so no icon reaches the network. */
private object NoNetwork : ModelLoaderFactory<GlideUrl, InputStream>, ModelLoader<GlideUrl, InputStream> {
    override fun build(factory: MultiModelLoaderFactory) = this
    override fun teardown() {}
    override fun buildLoadData(m: GlideUrl, w: Int, h: Int, o: Options): ModelLoader.LoadData<InputStream>? = null
    override fun handles(m: GlideUrl) = true
}

/**
 * Builds GameActivity with vsync paused (the game screen pulses without end, so frames follow the
 * clock) and with Glide kept off the network.
 */
fun buildGame(): ActivityController<GameActivity> {
    ShadowChoreographer.setPaused(true)
    Glide.get(RuntimeEnvironment.getApplication()).registry
        .replace(GlideUrl::class.java, InputStream::class.java, NoNetwork)
    return Robolectric.buildActivity(GameActivity::class.java).setup()
}

fun startGame(): GameActivity {
    resetGame()
    return buildGame().get()
}

val GameActivity.vm: GameViewModel get() = ViewModelProvider(this)[GameViewModel::class.java]
val GameActivity.navHost get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
val GameActivity.destination get() = navHost.navController.currentDestination?.id
/** The game screen, or null while another screen shows. */
val GameActivity.screen get() = navHost.childFragmentManager.fragments.firstOrNull() as? GameFragment
fun GameActivity.button(id: Int): View = screen!!.requireView().findViewById(id)
/** The level's game fragment in the game screen's container. */
val GameActivity.shownGame: Fragment? get() = screen?.childFragmentManager?.findFragmentById(R.id.game_container)
val GameActivity.shownLevel: Long? get() = shownGame?.arguments?.getByteArray("content")?.let { Content.parseFrom(it).id }
