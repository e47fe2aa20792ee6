/*
 * Wraps org.json's JSONObject so that reads never throw checked exceptions, and gives typed
 * getters with defaults.
 */
package com.cyvilix.mangawave.functions.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object read without checked exceptions: bad JSON throws IllegalArgumentException, and a
 * missing key reads as null, 0 or false.
 */
public class JsonObject {
    private final JSONObject object;

    /**
     * Throws IllegalArgumentException for a null string or for text that is not a JSON object.
     */
    public JsonObject(String json) {
        this(toObject(json));
    }

    private JsonObject(JSONObject object) {
        this.object = object;
    }

    public static JsonObject parse(String json) {
        return new JsonObject(json);
    }

    private static JSONObject toObject(String json) {
        if (json == null) {
            throw new IllegalArgumentException("no JSON");
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * isNull holds both for a missing key and for a JSON null, and either case returns null. Any
     * other value is returned as its text, so 5 reads as "5".
     */
    public String getString(String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    /**
     * Returns 0 when the key is missing or its value cannot be read as a number.
     */
    public long getLong(String key) {
        return object.optLong(key);
    }

    public boolean getBoolean(String key) {
        return object.optBoolean(key);
    }

    public double getDouble(String key) {
        return object.optDouble(key, 0);
    }

    /**
     * Returns null when the key is missing or its value is not an object.
     */
    public JsonObject getObject(String key) {
        JSONObject child = object.optJSONObject(key);
        return child == null ? null : new JsonObject(child);
    }

    /**
     * Returns the raw org.json array, or null when the key is missing or its value is not an
     * array.
     */
    public JSONArray getJSONArray(String key) {
        return object.optJSONArray(key);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
