package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import kotlin.Lazy;

public final class ReviewLauncher {
    /**
     * Null until ReviewInfoListener stores a result.
     */
    @JvmField var reviewInfo: ReviewInfo? = null
    @JvmField val activity: Activity
    @JvmField val reviewManager: Lazy<ReviewManager>
    @JvmField val prefs: SharedPreferences

    constructor(activity: Activity) {
        this.activity = activity;
        // Created on first use, for the same activity.
        reviewManager = lazy { ReviewManagerFactory.create(this.activity) }
        // Private preferences file used only by this launcher.
        prefs = activity.getSharedPreferences("reviewLauncher", Context.MODE_PRIVATE);
        if (!prefs.getBoolean(ReviewFlow.LAUNCHED, false)) requestReview()
    }

    fun requestReview() = ReviewFlow.request(this)
    fun launchReviewFlow(next: () -> Unit) = ReviewFlow.launch(this, next)
}
