/*
 * Final GuardException subclass whose only constructor hands a message to the parent.
 */
package app.tango.o;

import app.tango.guard.GuardException;

public final class SensorException extends GuardException {
    public SensorException(String message) {
        super(message);
    }
}
