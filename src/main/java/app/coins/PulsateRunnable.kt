/*
 * Runnable that starts a view's pulsate animation with its start delay set to 500.
 */
package app.coins

import android.view.View
import com.briralix.ui.util.pulsate

class PulsateRunnable(private val view: View) : Runnable {
    override fun run() {
        view.pulsate().startDelay = 500
    }
}
