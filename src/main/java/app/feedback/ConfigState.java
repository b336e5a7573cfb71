/*
 * Publishes the latest remote config as a string map through one shared state flow, which starts
 * empty; RemoteConfigFetchListener replaces it after each fetch.
 */
package app.feedback;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ConfigState {
    public static final ConfigState instance = new ConfigState();
    public static final MutableStateFlow<Map<String, String>> configFlow =
            StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
}
