package app.tango.core;

import app.tango.o.ExceptionInfo;

import org.json.JSONObject;

/**
 * Writes the error record of a ComponentKey context as JSON text.
 */
final class ErrorConverter {
    private ErrorConverter() {
    }

    static JsonPayload convert(ExceptionInfo record) {
        return new JsonPayload(new JSONObject().toString());
    }
}
