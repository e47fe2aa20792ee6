/*
 * Wraps org.json's JSONArray so that callers get unchecked exceptions and string reads by index.
 */
package com.cyvilix.mangawave.functions.json;

import org.json.JSONArray;
import org.json.JSONException;

/** A JSON array read without checked exceptions: bad JSON throws IllegalArgumentException. */
public class JsonArray {
    private final JSONArray array;

    private JsonArray(JSONArray array) {
        this.array = array;
    }

    /**
     * A null string or text that does not parse as a JSON array throws IllegalArgumentException,
     * which keeps the JSONException as its cause.
     */
    public static JsonArray parse(String json) {
        if (json == null) {
            throw new IllegalArgumentException("no JSON");
        }
        try {
            return new JsonArray(new JSONArray(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A null array becomes an empty one, so length() returns 0 instead of throwing.
     */
    public static JsonArray parse(JSONArray array) {
        return new JsonArray(array == null ? new JSONArray() : array);
    }

    public int length() {
        return array.length();
    }

    /**
     * optString returns an empty string for an index out of range or a null entry, and turns
     * numbers and other values into their text form.
     */
    public String getString(int index) {
        return array.optString(index);
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
