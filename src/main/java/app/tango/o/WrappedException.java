package app.tango.o;

public final class WrappedException extends Exception {
    WrappedException(Exception ex) {
        super(ex);
    }
}
