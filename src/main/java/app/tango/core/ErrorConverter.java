package app.tango.core;

import app.tango.o.ErrorRecord;

import org.json.JSONObject;

/**
 * Writes the error record of a RequestContext as JSON text.
 */
final class ErrorConverter {
    private ErrorConverter() {
    }

    static JsonPayload convert(ErrorRecord record) {
        return new JsonPayload(new JSONObject().toString());
    }
}
