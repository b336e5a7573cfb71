package app.effects

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import dev.appfountain.emojimatch.R

/** Plays the short sound effects; one instance for the app. */
class EffectsManager private constructor(context: Context) {

    val player = Player(context.applicationContext)

    class Player(context: Context) {
        val pool: SoundPool = SoundPool.Builder().setMaxStreams(4).setAudioAttributes(
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()
        ).build()

        // Loaded up front, as SoundPool loads in the background.
        private val sounds = EFFECTS.mapValues { (_, res) -> pool.load(context, res, 1) }

        /** Plays the effect named [effect]; an unknown name throws IllegalArgumentException. */
        fun play(effect: String) {
            val sound = sounds[effect] ?: throw IllegalArgumentException("Unknown effect: $effect")
            pool.play(sound, 1f, 1f, 1, 0, 1f)
        }
    }

    companion object {
        /** Effect names, as levels give them, and their sounds. */
        val EFFECTS = mapOf(
            "pop" to R.raw.emojimatch_pop,
            "chime" to R.raw.emojimatch_chime,
            "ding" to R.raw.emojimatch_ding
        )

        private var instance: EffectsManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): EffectsManager =
            instance ?: EffectsManager(context).also { instance = it }
    }
}
