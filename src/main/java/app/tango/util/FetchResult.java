package app.tango.util;

/**
 * Result of a pending fetch offered by a ResultSource.
 */
public final class FetchResult {
}
