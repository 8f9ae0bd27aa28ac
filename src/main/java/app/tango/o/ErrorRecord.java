package app.tango.o;

/**
 * Error record of a ComponentKey context.
 */
public final class ErrorRecord {
}
