package com.welrorel.protection.exceptions;

/**
 * A parse or logic failure while obtaining the protection token.
 */
public class InternalFailureException extends ProtectionException {

    public InternalFailureException(Exception cause, long createdMillis) {
        this(cause, createdMillis, 0L);
    }

    public InternalFailureException(Exception cause, long createdMillis, long lifetimeInMillis) {
        super(cause, createdMillis, lifetimeInMillis);
    }
}
