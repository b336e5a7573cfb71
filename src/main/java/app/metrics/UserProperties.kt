package app.metrics

import android.util.Log

/** Analytics user properties. No analytics backend is here, so each property goes to the log. */
class UserProperties private constructor() {
    fun setProperty(name: String, value: Any) {
        Log.i("UserProperties", "$name=$value")
    }

    companion object {
        private val instance = UserProperties()

        @JvmStatic
        fun getInstance() = instance
    }
}
