// Stand-in for minimal-json's JsonObject: only the members this app calls, backed by org.json.
package json;

import org.json.JSONObject;

public final class JsonMap extends JsonValue {

    JsonMap(JSONObject object) {
        super(object);
    }

    @Override
    public JsonMap asObject() {
        return this;
    }

    /** The member's value, or null when the key is missing. */
    public JsonValue get(String name) {
        JSONObject object = (JSONObject) value;
        return object.has(name) ? JsonValue.of(object.opt(name)) : null;
    }
}
