// Stand-in for minimal-json's JsonValue: only the members this app calls, backed by org.json values.
package json;

import org.json.JSONObject;

public class JsonValue {
    protected final Object value;

    protected JsonValue(Object value) {
        this.value = value;
    }

    public static JsonValue of(Object value) {
        if (value instanceof JSONObject) {
            return new JsonMap((JSONObject) value);
        }
        return new JsonValue(value);
    }

    public JsonMap asObject() {
        throw new UnsupportedOperationException("Not an object: " + this);
    }

    public int asInt() {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        throw new UnsupportedOperationException("Not a number: " + this);
    }

    public String asString() {
        if (value instanceof String) {
            return (String) value;
        }
        throw new UnsupportedOperationException("Not a string: " + this);
    }

    @Override
    public String toString() {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }
}
