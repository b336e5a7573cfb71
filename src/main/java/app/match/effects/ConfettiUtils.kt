package app.match.effects

import androidx.fragment.app.Fragment
import dev.appfountain.emojimatch.R
import nl.dionsegijn.konfetti.KonfettiView

object ConfettiUtils {
    /** The confetti overlay (R.id.konfetti) of the fragment's activity, or null when there is none. */
    @JvmStatic
    fun findKonfettiView(fragment: Fragment): KonfettiView? = fragment.activity?.findViewById(R.id.konfetti)
}
