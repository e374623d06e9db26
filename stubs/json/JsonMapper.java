// Stand-in for a Gson-like object mapper: parse and its inverse, handed on to Gson.
package json;

import com.google.gson.Gson;

public final class JsonMapper {
    private final Gson gson = new Gson();

    public Object parse(Class type, String json) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
