/*
 * Stand-in for React Native's module base (stubs/): React Native itself cannot run here. Only the members that
 * kz.elvovio.imperva.ImpervaSDKModule calls.
 */
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    public final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    public abstract String getName();

    public void invalidate() {
    }
}
