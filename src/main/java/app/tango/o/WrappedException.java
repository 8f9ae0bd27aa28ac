/*
 * Checked exception that keeps the given exception as its cause.
 */
package app.tango.o;

public final class WrappedException extends Exception {
    public WrappedException(Exception ex) {
        super(ex);
    }
}
