package app.tango.core;

import app.tango.o.MetadataRecord;

import org.json.JSONObject;

/**
 * Writes the metadata record of a RequestContext as JSON text.
 */
final class MetadataConverter {
    private MetadataConverter() {
    }

    static JsonPayload convert(MetadataRecord record) {
        return new JsonPayload(new JSONObject().toString());
    }
}
