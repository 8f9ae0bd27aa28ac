package app.tango.protection;

import app.tango.o.StringHolder;

/**
 * The configured debug key; present only when one was set.
 */
public final class DebugSettings extends StringHolder {
    public DebugSettings(String debugKey) {
        super(debugKey);
    }
}
