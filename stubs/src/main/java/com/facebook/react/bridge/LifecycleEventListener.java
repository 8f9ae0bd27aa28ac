/*
 * Stand-in for React Native's host interface (stubs/): React Native itself cannot run here. Only the members that
 * kz.elvovio.imperva.ImpervaSDKModule calls.
 */
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
