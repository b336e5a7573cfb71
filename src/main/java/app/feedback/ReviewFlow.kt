package app.feedback

/**
 * The first of ReviewLauncher's two steps, asking the store for a review; the second, showing it
 * once, is launchReviewFlow below.
 */
object ReviewFlow {
    const val LAUNCHED = "launched"

    /** On success ReviewInfoListener keeps the answer on the launcher; a failed request keeps none. */
    @JvmStatic
    fun request(launcher: ReviewLauncher) {
        launcher.reviewManager.value.requestReviewFlow().addOnSuccessListener(ReviewInfoListener(launcher))
    }
}

/** Shows the review the store answered, if any, then runs next; without one, next runs at once. */
fun ReviewLauncher.launchReviewFlow(next: () -> Unit) {
    val info = reviewInfo ?: return next()
    reviewInfo = null
    prefs.edit().putBoolean(ReviewFlow.LAUNCHED, true).apply()
    reviewManager.value.launchReviewFlow(activity, info)
        .addOnCompleteListener(ReviewDurationListener(System.currentTimeMillis(), next))
}
