/*
 * A GuardException subtype, built either with no message or with a given one.
 */
package app.tango.internal;

import app.tango.guard.GuardException;

public final class ProtectionError extends GuardException {

    public ProtectionError() {
    }

    public ProtectionError(String msg) {
        super(msg);
    }
}
