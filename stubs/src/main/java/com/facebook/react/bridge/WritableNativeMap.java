/*
 * Stand-in for React Native's result map (stubs/): React Native itself cannot run here. It keeps what the module
 * puts, null values included, in order, and lets the host read it.
 */
package com.facebook.react.bridge;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public Map<String, Object> toHashMap() {
        return Collections.unmodifiableMap(values);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
