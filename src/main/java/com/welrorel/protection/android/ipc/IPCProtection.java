package com.welrorel.protection.android.ipc;

import android.content.Context;

import com.welrorel.protection.exceptions.InternalFailureException;
import com.welrorel.protection.exceptions.NetworkFailureException;
import com.welrorel.protection.exceptions.ProtectionException;
import com.welrorel.protection.exceptions.TokenTimeoutException;

import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * The implementation of the runtime protection binding a {@code ProtectionService}.
 */
public final class IPCProtection {
    /**
     * Created once and reused by every getToken call. After its first message, later calls do not
     * wait again.
     */
    private final TokenReceiver tokenReceiver;
    private final int timeout;
    private final TimeUnit timeoutUnit;

    /**
     * Instantiates a new protection.
     *
     * @param context The current application context.
     * @param protectionUrl The protection URL.
     * @param debugKey The debug key
     * @param timeout  The maximum time waiting for a response
     * @param timeoutUnit  The time unit of the timeout value
     */
    private IPCProtection(Context context, URL protectionUrl, boolean enableBiometrics, String debugKey,
            int timeout, TimeUnit timeoutUnit) {
        this.timeout = timeout;
        this.timeoutUnit = timeoutUnit;

        // The request is queued at construction and sent again on each reconnect to the service.
        ProtectionConnection connection = ProtectionConnection.instance(context);
        this.tokenReceiver = connection.connectToService(
            context.getApplicationContext(),
            protectionUrl,
            debugKey,
            enableBiometrics
        );
    }

    /**
     * Create a new instance
     *
     * @param context The current application context.
     * @param protectionUrl The protection URL.
     * @param debugKey The debug key (optional)
     * @param timeout  The maximum time waiting for a response
     * @param timeoutUnit  The time unit of the timeout value
     */
    public static IPCProtection protection(Context context, URL protectionUrl, String debugKey,
            boolean enableBiometrics, int timeout, TimeUnit timeoutUnit) {
        return new IPCProtection(context, protectionUrl, enableBiometrics, debugKey, timeout, timeoutUnit);
    }


    /**
     * Wait for the protection token and return it.
     *
     * @return The protection token.
     */
    public final String getToken() throws NetworkFailureException, InternalFailureException, TokenTimeoutException {
        // A timeout of zero or less waits without limit.
        return this.tokenReceiver.waitForToken(this.timeout, this.timeoutUnit);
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
        // Both the wait and the callback run on the executor. Only the three checked failures
        // reach errorCallback; runtime exceptions stay on the executor's thread.
        executor.execute(() -> {
            try {
                callback.accept(getToken());
            } catch (NetworkFailureException | TokenTimeoutException | InternalFailureException e) {
                errorCallback.accept(e);
            }
        });
    }

    /**
     * Get the protection token with a synchronous method.
     *
     * @return The protection token.
     */
    public final String blockingGetToken() throws ProtectionException {
        // The three checked failures all fit the ProtectionException declared here.
        return getToken();
    }
}
