package com.welrorel.protection.android;

import java.util.concurrent.TimeUnit;

/**
 * The param's configuration for building a protection.
 */
public final class ProtectionConfig {
    /**
     * These values are read once, when Protection is created. Later changes do not affect
     * instances that already exist.
     */
    private boolean biometricsCollectionEnabled;
    private int     timeout;
    private TimeUnit timeoutUnit;

    /**
     * Instantiates a new protection config.
     */
    private ProtectionConfig() {
        this.biometricsCollectionEnabled = false;
        // The default wait is 45 seconds.
        this.timeout = 45;
        this.timeoutUnit = TimeUnit.SECONDS;
    }

    /**
     * Get the default protection config.
     *
     * @return The protection config with default values.
     */
    public static ProtectionConfig protectionConfig() {
        return new ProtectionConfig();
    }

    /**
     * Whether the biometrics collection is enabled.
     *
     * @return the biometrics collection enabled
     */
    public final boolean getBiometricsCollectionEnabled() {
        return this.biometricsCollectionEnabled;
    }

    /**
     * Enable or disable the biometrics collection.
     *
     * @param biometricsCollectionEnabled the new biometrics collection enabled
     * @return Self for any further method call
     */
    public final ProtectionConfig setBiometricsCollectionEnabled(
            boolean biometricsCollectionEnabled) {
        this.biometricsCollectionEnabled = biometricsCollectionEnabled;
        return this;
    }

    /**
     * Get the timeout.
     *
     * @return the timeout
     */
    public final int getTimeout() {
        return this.timeout;
    }

    /**
     * Get the timeout unit.
     *
     * @return the timeout unit
     */
    public final TimeUnit getTimeoutUnit() {
        return this.timeoutUnit;
    }

    /**
     * Set the timeout, which will be used waiting for response from the protection service.
     *
     * @param timeout The timeout value; zero or less waits without limit.
     * @param timeoutUnit The unit
     * @return Self for any further method call
     */
    public final ProtectionConfig setTimeout(int timeout, TimeUnit timeoutUnit) {
        // Nothing is validated here. A timeout of zero or less makes waitForToken wait on the
        // latch with no limit.
        this.timeout = timeout;
        this.timeoutUnit = timeoutUnit;
        return this;
    }
}
