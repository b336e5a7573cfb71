/*
 * Measures how long a review flow took. On completion, successful or not, it logs review_duration
 * with the milliseconds elapsed since startTimeMillis (for example 4500 − 1000 = 3500), then runs
 * onDone.
 */
package app.feedback;

import androidx.core.os.BundleKt;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReviewDurationListener implements OnCompleteListener<Void> {
    public final long startTimeMillis;
    public final Function0<Unit> onDone;

    public ReviewDurationListener(long startTimeMillis, Function0<Unit> onDone) {
        this.startTimeMillis = startTimeMillis;
        this.onDone = onDone;
    }

    @Override
    public final void onComplete(Task<Void> it) {
        long duration = System.currentTimeMillis() - startTimeMillis;
        EventLogger.INSTANCE.logEvent("review_duration", BundleKt.bundleOf(new Pair<>("duration", duration)));
        onDone.invoke();
    }
}
