package app.feedback;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.gms.tasks.OnSuccessListener;

public final class ReviewInfoListener<ResultT> implements OnSuccessListener {
    public final ReviewLauncher owner;

    public ReviewInfoListener(ReviewLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        ReviewInfo info = (ReviewInfo) result;
        // Caches the review info on the launcher; the field stays null until a request succeeds.
        owner.reviewInfo = info;
    }
}
