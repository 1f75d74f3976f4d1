// Backend replacement for the app's server: decrypting, signing, parsing.
package com.gartavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request side of the wire format: the AES key, decrypting param, the sign, and reading the
 * clear text the client builds by hand (every scalar quoted with its quotes and backslashes escaped,
 * arrays raw, line breaks unescaped).
 */
public final class Wire {

    private static final Pattern KEY_START = Pattern.compile("^\\s*\"([A-Za-z0-9_]+)\"\\s*:");
    private static final Pattern NEXT_KEY = Pattern.compile(",\\s*\"([A-Za-z0-9_]+)\"\\s*:");

    private static final TypeAdapter<JsonElement> ELEMENT = new Gson().getAdapter(JsonElement.class);

    private Wire() {
    }

    /** Upper-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The AES key: the first 16 characters of the upper-case MD5 of appId + appSecret. */
    public static String aesKey(String appId, String appSecret) {
        return md5(appId + appSecret).substring(0, 16);
    }

    /** AES/ECB/PKCS5Padding of hex cipher text, as UTF-8 text. */
    public static String decrypt(String hex, String key) {
        try {
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiException(ApiException.BAD_SIGN, "参数解密失败");
        }
    }

    /** The sign the client computes over the entity fields and the clear text. */
    public static String sign(String actions, String appId, String encryptType, String clearText,
                              String signType, String timestamp, String appSecret) {
        return md5("actions=" + actions
                + "&appId=" + appId
                + "&encryptType=" + encryptType
                + "&param=" + clearText
                + "&signType=" + signType
                + "&timestamp=" + timestamp
                + "&key=" + appSecret);
    }

    /**
     * Reads the clear text into an object. A plain parse comes first; when user text broke the
     * JSON, the keys' sorted order finds the values.
     */
    public static JsonObject parseClear(String text) {
        JsonElement e = parse(text);
        if (e != null && e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        return scan(text);
    }

    /**
     * One complete JSON value, or null when the text is not one. Gson's strict reader still takes
     * raw line breaks and tabs inside strings, which unescaped user text brings.
     */
    static JsonElement parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            JsonElement e = ELEMENT.read(reader);
            return reader.peek() == JsonToken.END_DOCUMENT ? e : null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The tolerant reading of {"k1":V1,"k2":V2,...}: a value runs up to the next ,"k": whose key
     * sorts after the current one and where the value before it is complete (a quoted value ends
     * with a quote, a bracketed one is preferably a valid array). A bracketed value that is not
     * valid JSON is taken as a string.
     */
    static JsonObject scan(String text) {
        String s = text == null ? "" : text.trim();
        if (!s.startsWith("{") || !s.endsWith("}")) {
            throw ApiException.fail("参数格式错误");
        }
        s = s.substring(1, s.length() - 1);
        JsonObject out = new JsonObject();
        if (s.trim().isEmpty()) {
            return out;
        }
        Matcher first = KEY_START.matcher(s);
        if (!first.find()) {
            throw ApiException.fail("参数格式错误");
        }
        String key = first.group(1);
        int valueStart = first.end();
        while (true) {
            int[] next = nextBoundary(s, key, valueStart);
            int valueEnd = next == null ? s.length() : next[0];
            out.add(key, value(s.substring(valueStart, valueEnd).trim()));
            if (next == null) {
                return out;
            }
            Matcher m = NEXT_KEY.matcher(s);
            m.find(next[0]);
            key = m.group(1);
            valueStart = m.end();
        }
    }

    /** {comma position} of the boundary ending the value of key that starts at valueStart. */
    private static int[] nextBoundary(String s, String key, int valueStart) {
        String start = s.substring(valueStart).trim();
        Matcher m = NEXT_KEY.matcher(s);
        int firstAny = -1;
        int firstClosed = -1;
        int from = valueStart;
        while (from < s.length() && m.find(from)) {
            from = m.start() + 1;
            if (m.group(1).compareTo(key) <= 0) {
                continue;
            }
            String segment = s.substring(valueStart, m.start()).trim();
            if (start.startsWith("\"")) {
                if (segment.length() >= 2 && segment.endsWith("\"")) {
                    return new int[]{m.start()};
                }
            } else if (start.startsWith("[")) {
                JsonElement e = parse(segment);
                if (e != null && e.isJsonArray()) {
                    return new int[]{m.start()};
                }
                if (firstClosed < 0 && segment.endsWith("]")) {
                    firstClosed = m.start();
                }
                if (firstAny < 0) {
                    firstAny = m.start();
                }
            } else {
                return new int[]{m.start()};
            }
        }
        if (firstClosed >= 0) {
            return new int[]{firstClosed};
        }
        return firstAny >= 0 ? new int[]{firstAny} : null;
    }

    private static JsonElement value(String raw) {
        if (raw.length() >= 2 && raw.startsWith("\"") && raw.endsWith("\"")) {
            return new JsonPrimitive(raw.substring(1, raw.length() - 1));
        }
        if (raw.startsWith("[")) {
            JsonElement e = parse(raw);
            if (e != null && e.isJsonArray()) {
                return e;
            }
        }
        return new JsonPrimitive(raw);
    }

    /** The array under a value: the array itself, or the text of one; else []. */
    static JsonArray asArray(JsonElement e) {
        if (e != null && e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        if (e != null && e.isJsonPrimitive()) {
            JsonElement parsed = parse(e.getAsString());
            if (parsed != null && parsed.isJsonArray()) {
                return parsed.getAsJsonArray();
            }
        }
        return new JsonArray();
    }
}
