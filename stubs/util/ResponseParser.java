// Stand-in for minimal-json's Json.parse: only the member this app calls, backed by org.json.
package util;

import json.JsonValue;

import org.json.JSONException;
import org.json.JSONTokener;

public final class ResponseParser {

    public static JsonValue parse(String text) {
        try {
            return JsonValue.of(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON: " + e.getMessage(), e);
        }
    }
}
