/*
 * Stand-in for React Native's application context (stubs/): React Native itself cannot run here. An Android
 * Context over the application that keeps the lifecycle listeners, so that the host can fire resume, pause and
 * destroy on them.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ContextWrapper {
    private final List<LifecycleEventListener> listeners = new CopyOnWriteArrayList<>();

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        listeners.add(listener);
    }

    public void onHostResume() {
        for (LifecycleEventListener listener : listeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : listeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : listeners) {
            listener.onHostDestroy();
        }
    }
}
