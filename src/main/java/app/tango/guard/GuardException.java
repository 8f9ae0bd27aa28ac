/*
 * Unchecked exception type, with no-argument and message constructors.
 */
package app.tango.guard;

public class GuardException extends RuntimeException {
    public GuardException() {
    }

    public GuardException(String message) {
        super(message);
    }
}
