package app.tango.o;

/**
 * Event record of a RequestContext.
 */
public final class EventRecord {
}
