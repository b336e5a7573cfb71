package app.coins

/**
 * The remote config "start_levels" as level ids, parsed as StartLevelsMapper does: comma-separated
 * and not trimmed. A missing, blank or malformed value ("3, 7", "3,") gives no start levels.
 */
val Map<String, String>.startLevels: List<Long>
    get() {
        val value = this["start_levels"]
        if (value == null || value.isBlank()) return emptyList()
        return try {
            value.split(",").map { it.toLong() }
        } catch (e: NumberFormatException) {
            emptyList()
        }
    }
