// Backend replacement for the app's server: building the payloads.
package com.gartavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

/**
 * Small builders for payload objects. Numbers stay JSON numbers, strings JSON strings, a null
 * String becomes "" and a null list becomes [] (the client reads neither null safely).
 */
public final class Json {

    private Json() {
    }

    /** An object from key, value, key, value, ... */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], value(keysAndValues[i + 1]));
        }
        return o;
    }

    /** An array of the given items, each converted like a value of obj. */
    public static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        if (items != null) {
            for (Object item : items) {
                a.add(value(item));
            }
        }
        return a;
    }

    public static JsonElement value(Object v) {
        if (v == null) {
            return new JsonPrimitive("");
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            return arr((Collection<?>) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }
}
