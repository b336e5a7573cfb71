/*
 * Prepares an in-app review for an activity. The review manager is created lazily on first use,
 * and a private preferences file named reviewLauncher holds the launched flag. The constructor
 * calls ReviewFlow.request when that flag is unset.
 */
package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ReviewLauncher {
    /**
     * Starts null; ReviewInfoListener sets it when a request succeeds.
     */
    public ReviewInfo reviewInfo;
    public final Activity activity;
    public final Lazy<ReviewManager> reviewManager;
    public final SharedPreferences prefs;

    public ReviewLauncher(Activity activity) {
        this.activity = activity;
        reviewManager = LazyKt.lazy(() -> ReviewManagerFactory.create(this.activity));
        prefs = activity.getSharedPreferences("reviewLauncher", Context.MODE_PRIVATE);
        // Asks the store for a review at once, unless one has been shown before.
        if (!prefs.getBoolean(ReviewFlow.LAUNCHED, false)) ReviewFlow.request(this);
    }
}
