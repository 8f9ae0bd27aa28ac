package app.tango.model;

/** One element of {@link Settings#entries}. */
public final class Entry {
}
