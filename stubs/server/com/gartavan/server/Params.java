// Backend replacement for the app's server: the request parameters.
package com.gartavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The decrypted parameters. Every scalar arrives as a string ("7", "true", ""), lists as arrays.
 */
public class Params {

    private final JsonObject values;

    public Params(JsonObject values) {
        this.values = values;
    }

    public boolean has(String key) {
        return values.has(key);
    }

    /** The value as text; "" when absent. An array comes back as its JSON text. */
    public String str(String key) {
        JsonElement e = values.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value as an int; 0 when absent, "" or not a number. */
    public int num(String key) {
        String s = str(key).trim();
        if (s.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** The value as an array; [] when absent or not an array. */
    public JsonArray list(String key) {
        return Wire.asArray(values.get(key));
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
