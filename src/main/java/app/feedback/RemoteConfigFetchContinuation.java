/*
 * Chains a remote config fetch after another task. The then method does not inspect the earlier
 * task, starts fetchAndActivate, attaches a RemoteConfigFetchListener to publish the outcome, and
 * returns that task so later steps wait for it.
 */
package app.feedback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RemoteConfigFetchContinuation implements Continuation<Void, Task<Boolean>> {
    public final long startMillis;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigFetchContinuation(long startMillis, FirebaseRemoteConfig remoteConfig) {
        this.startMillis = startMillis;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Task<Boolean> then(Task<Void> it) {
        return remoteConfig.fetchAndActivate().addOnCompleteListener(new RemoteConfigFetchListener(this));
    }
}
