package app.tango.o;

/**
 * Metadata record of a RequestContext.
 */
public final class MetadataRecord {
}
