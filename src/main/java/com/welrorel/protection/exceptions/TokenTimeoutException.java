package com.welrorel.protection.exceptions;

/**
 * No protection token arrived within the configured timeout.
 */
public class TokenTimeoutException extends ProtectionException {

    public TokenTimeoutException(long createdMillis) {
        super(null, createdMillis, 0L);
    }
}
