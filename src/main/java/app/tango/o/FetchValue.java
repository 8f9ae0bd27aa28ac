package app.tango.o;

/**
 * The per-fetch value handed to the device-data collector.
 */
public final class FetchValue {
}
