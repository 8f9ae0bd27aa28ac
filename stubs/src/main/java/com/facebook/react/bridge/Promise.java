/*
 * Stand-in for React Native's promise (stubs/): React Native itself cannot run here. Only the members that
 * kz.elvovio.imperva.ImpervaSDKModule calls; the host implements it to see the result.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message, Throwable throwable);
}
