package app.core.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** Lives as long as the app process; a failed job does not cancel the others. */
object AppScope {
    val scope = CoroutineScope(SupervisorJob())
}
