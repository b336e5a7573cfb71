package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's value (firebase-config is not served here): one config value. */
public interface FirebaseRemoteConfigValue {
    String asString();
}
