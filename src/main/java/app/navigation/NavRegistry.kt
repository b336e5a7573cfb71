package app.navigation

/**
 * Holds the NavConfig that the app's initializer registers for the host activity.
 */
object NavRegistry {
    lateinit var config: NavConfig
}
