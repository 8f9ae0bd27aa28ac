package app.tango.o;

/**
 * Metadata record of a ComponentKey context.
 */
public final class MetadataRecord {
}
