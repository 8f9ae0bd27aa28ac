package app.tango.core;

import app.tango.o.FailureToken;

import org.json.JSONObject;

/**
 * Writes the event record of a ComponentKey context as JSON text.
 */
final class EventConverter {
    private EventConverter() {
    }

    static JsonPayload convert(FailureToken record) {
        return new JsonPayload(new JSONObject().toString());
    }
}
