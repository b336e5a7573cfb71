package app.feedback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * Publishes the result of a remote config fetch to ConfigState. On success it publishes every key
 * with its value as a string; on failure it publishes an empty map, which clears any earlier
 * config.
 */
public final class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {
    public final RemoteConfigFetchContinuation owner;

    public RemoteConfigFetchListener(RemoteConfigFetchContinuation owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        // The task's Boolean result is ignored here, so a fetch that activated nothing new still
        // republishes the currently active values.
        if (task.isSuccessful()) {
            Map<String, FirebaseRemoteConfigValue> values = owner.remoteConfig.getAll();
            // mapCapacity presizes the map so it does not rehash while filling; for 3 values it
            // gives 3 / 0.75 + 1 = 5.
            Map<String, String> newConfig = new LinkedHashMap<>(MapsKt.mapCapacity(values.size()));
            for (Map.Entry<String, FirebaseRemoteConfigValue> entry : values.entrySet()) {
                newConfig.put(entry.getKey(), entry.getValue().asString());
            }
            ConfigState.configFlow.setValue(newConfig);
        } else {
            ConfigState.configFlow.setValue(MapsKt.emptyMap());
        }
    }
}
