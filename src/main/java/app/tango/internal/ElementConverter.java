package app.tango.internal;

import org.json.JSONObject;

/**
 * Turns one collection element into a value a JSON array can hold.
 */
final class ElementConverter {
    private ElementConverter() {
    }

    static Object convert(Object element) {
        return JSONObject.wrap(element);
    }
}
