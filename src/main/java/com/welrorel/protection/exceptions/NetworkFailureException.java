package com.welrorel.protection.exceptions;

import java.io.IOException;

/**
 * An I/O failure while obtaining the protection token.
 */
public class NetworkFailureException extends ProtectionException {

    public NetworkFailureException(IOException cause, long createdMillis) {
        super(cause, createdMillis, 0L);
    }
}
