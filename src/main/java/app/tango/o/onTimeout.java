package app.tango.o;

/**
 * The device data collected for one fetch.
 */
public final class onTimeout {
}
