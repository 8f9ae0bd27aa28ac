package app.tango.o;

/**
 * Event record of a ComponentKey context.
 */
public final class EventRecord {
}
