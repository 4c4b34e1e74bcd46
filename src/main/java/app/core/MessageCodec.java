/*
 * Converts values to and from UTF-8 JSON text for basic channels. Encoding converts the value with
 * JSONObject.wrap, and decoding parses one JSON value. A null message gives a null result in both
 * directions, and failures appear as the codec's unchecked exceptions.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.codecs.DecodeException;
import app.codecs.EncodeException;

/** Encodes a basic channel's messages as JSON text in UTF-8. */
public class MessageCodec {
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        // Wrapping the value in an array and cutting off the brackets lets a bare string or number
        // serialize on its own; for example "hi" becomes ["hi"] and then "hi".
        String array = new JSONArray().put(toJson(message)).toString();
        return encodeText(array.substring(1, array.length() - 1));
    }

    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        byte[] bytes = new byte[message.remaining()];
        // Reads all remaining bytes, which moves the buffer's position to its limit.
        message.get(bytes);
        try {
            Object value = new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue();
            // Java null is returned for JSON null, so callers never see JSONObject.NULL.
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            throw new DecodeException(e);
        }
    }

    static Object toJson(Object value) {
        Object json = JSONObject.wrap(value);
        // wrap returns null for types it cannot convert, which is an error here; only a null input
        // becomes JSONObject.NULL.
        if (json == null && value != null) {
            throw new EncodeException("Unsupported value: " + value);
        }
        return json == null ? JSONObject.NULL : json;
    }

    static ByteBuffer encodeText(String text) {
        return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
    }
}
