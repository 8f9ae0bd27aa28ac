package app.tango.core;

import app.tango.o.TaskRecord;

import org.json.JSONObject;

/**
 * Writes the metadata record of a ComponentKey context as JSON text.
 */
final class MetadataConverter {
    private MetadataConverter() {
    }

    static JsonPayload convert(TaskRecord record) {
        return new JsonPayload(new JSONObject().toString());
    }
}
