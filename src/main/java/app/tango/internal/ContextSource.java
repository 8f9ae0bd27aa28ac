package app.tango.internal;

import app.tango.o.StringHolder;

/**
 * The half of the server's config pair that names the context source.
 */
public final class ContextSource extends StringHolder {
    public ContextSource(String value) {
        super(value);
    }
}
