package app.tango.o;

/**
 * Error record of a RequestContext.
 */
public final class ErrorRecord {
}
