package app.tango.protection;

import app.tango.o.FirstRequestInput;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the JSON of the first token request from the header constant and the previous token.
 */
final class FirstRequestJson {

    private FirstRequestJson() {
    }

    static JSONObject toJson(TokenHeader header, FirstRequestInput previous) {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("header", header.value);
        previous.previousToken.ifPresent(token -> values.put("token", token.token));
        return new JSONObject(values);
    }
}
