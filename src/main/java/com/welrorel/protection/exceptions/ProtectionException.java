package com.welrorel.protection.exceptions;

/**
 * The checked base of the failures reported while obtaining a protection token.
 */
public abstract class ProtectionException extends Exception {
    public final long createdMillis;
    public final long lifetimeInMillis;

    protected ProtectionException(Throwable cause, long createdMillis, long lifetimeInMillis) {
        super(cause);
        this.createdMillis = createdMillis;
        this.lifetimeInMillis = lifetimeInMillis;
    }
}
