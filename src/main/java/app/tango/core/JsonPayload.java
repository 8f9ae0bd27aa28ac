package app.tango.core;

import app.tango.o.StringHolder;

/**
 * JSON text made by a mapper.
 */
public final class JsonPayload extends StringHolder {
    public JsonPayload(String json) {
        super(json);
    }
}
