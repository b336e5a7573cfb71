package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config (firebase-config is not served here). Its fetch reads a local
 * source instead of the Firebase server: the properties file named by the system property
 * {@value #SOURCE_PROPERTY} (lines {@code key=value}). Without the setting or the file the fetch
 * fails, and the values activated before stay.
 */
public final class FirebaseRemoteConfig {
    public static final String SOURCE_PROPERTY = "remoteconfig.source";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile Map<String, String> active = Collections.emptyMap();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Fetches the source and activates its values; the task's result is whether they changed. */
    public Task<Boolean> fetchAndActivate() {
        String source = System.getProperty(SOURCE_PROPERTY);
        if (source == null) {
            return Tasks.forException(new IOException("no remote config source (" + SOURCE_PROPERTY + ")"));
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(source)) {
            properties.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        Map<String, String> fetched = new LinkedHashMap<>();
        for (String key : properties.stringPropertyNames()) fetched.put(key, properties.getProperty(key));
        boolean changed = !fetched.equals(active);
        active = fetched;
        return Tasks.forResult(changed);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> values = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : active.entrySet()) values.put(e.getKey(), e::getValue);
        return values;
    }
}
