package app.feedback

import android.os.Bundle
import android.util.Log

/** The app's analytics events. No analytics backend is here, so each event goes to the log. */
object EventLogger : EventTracker {
    fun log(name: String?, params: Bundle?) {
        val values = params?.keySet()?.sorted()?.associateWith { params.get(it) } ?: emptyMap()
        Log.i("EventLogger", "$name $values")
    }

    /** The same, for Java callers. */
    fun logEvent(name: String?, params: Bundle?) = log(name, params)
}
