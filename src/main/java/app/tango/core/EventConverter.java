package app.tango.core;

import app.tango.o.EventRecord;

import org.json.JSONObject;

/**
 * Writes the event record of a RequestContext as JSON text.
 */
final class EventConverter {
    private EventConverter() {
    }

    static JsonPayload convert(EventRecord record) {
        return new JsonPayload(new JSONObject().toString());
    }
}
