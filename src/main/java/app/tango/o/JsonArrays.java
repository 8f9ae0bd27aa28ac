/*
 * Turns an Entry array into a JSONArray holding one JSONObject per entry, reached through dispatch
 * with keyA + keyB = 1.
 */
package app.tango.o;

import app.tango.model.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes the entries of a Settings value as a JSONArray.
 */
final class JsonArrays {
    private JsonArrays() {
    }

    static Object dispatch(int freeMemory, int priority, int seed, int noise, int keyA, int keyB, Object[] args) {
        switch (keyA + keyB) {
            case 1: {
                Entry[] entries = (Entry[]) args[0];
                JSONArray array = new JSONArray();
                // A null array yields an empty JSONArray instead of failing, the same result as an
                // array of length zero.
                if (entries != null) {
                    for (Entry entry : entries) {
                        array.put(new JSONObject());
                    }
                }
                return array;
            }
            default:
                throw new IllegalArgumentException();
        }
    }
}
