/*
 * Stores a received ReviewInfo on its ReviewLauncher. As a success listener it does not run on
 * failure, so the field keeps its earlier value.
 */
package app.feedback;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.gms.tasks.OnSuccessListener;

public final class ReviewInfoListener implements OnSuccessListener<ReviewInfo> {
    public final ReviewLauncher owner;

    public ReviewInfoListener(ReviewLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ReviewInfo info) {
        owner.reviewInfo = info;
    }
}
