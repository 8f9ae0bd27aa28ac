package com.welrorel.protection.android;

import android.content.Context;

import com.welrorel.protection.android.ipc.IPCProtection;
import com.welrorel.protection.android.ipc.ProtectionContext;
import com.welrorel.protection.exceptions.ProtectionException;

import java.net.URL;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * This class is the main entry point to the protection.
 * It connects to the protection service in order to obtain the protection token.
 */
public final class Protection {
    /**
     * Every call on this instance is passed to this core. Each factory call builds a new core and
     * queues a new receiver on the shared service connection.
     */
    private final IPCProtection core;

    private Protection(IPCProtection core) {
        this.core = core;
    }

    /**
     * Create a new protection instance with the default configuration.
     *
     * @param context The Android context
     * @param protectionUrl The protection URL.
     * @return The protection instance for this context and URL.
     */
    public static Protection protection(Context context, URL protectionUrl) {
        // By default biometrics collection is off and the timeout is 45 seconds.
        return protection(context, protectionUrl, ProtectionConfig.protectionConfig());
    }

    /**
     * Create a new protection instance.
     *
     * @param context The Android context
     * @param protectionUrl The protection URL.
     * @param config The full configuration of the protection.
     * @return The protection instance for this context and URL.
     */
    public static Protection protection(Context context, URL protectionUrl, ProtectionConfig config) {
        // Checked here with a named message because the config values are read on the next line.
        if (config == null) {
            throw new NullPointerException("config should not be null");
        }
        // This entry point always passes a null debug key. The constructor chain already queues
        // the token request, so fetching starts before any token is asked for.
        return new Protection(IPCProtection.protection(context, protectionUrl, null, config.getBiometricsCollectionEnabled(), config.getTimeout(), config.getTimeoutUnit()));
    }

    /**
     * Checks if is in protection process.
     *
     * @param context The Android context
     * @return true, if is in protection process.
     */
    public static boolean isInProtectionProcess(Context context) {
        // In that process connectToService returns a receiver that is never connected, so waits
        // last until the timeout.
        return ProtectionContext.isInProtectionProcess(context);
    }

    /**
     * Get the protection token with an asynchronous method.
     *
     * @param callback A callback to get the token.
     * @param errorCallback A callback to be called if any error happened obtaining the token
     * @param executor A executor used to run the callbacks.
     */
    public final void getToken(Consumer<String> callback, Consumer<ProtectionException> errorCallback,
            Executor executor) {
        // The blocking wait also runs on the executor, so that thread is held until a result
        // arrives or the timeout passes.
        core.getToken(callback, errorCallback, executor);
    }

    /**
     * Get the protection token with a synchronous method.
     *
     * @return The protection token
     *
     * @throws ProtectionException If there is any unexpected error (internal or network).
     */
    public final String blockingGetToken() throws ProtectionException {
        // Blocks the calling thread for up to the configured timeout, or without limit when the
        // timeout is zero or less.
        return core.blockingGetToken();
    }
}
