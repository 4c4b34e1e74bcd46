/*
 * Builds the envelopes for method calls and replies on top of the JSON handling in MessageCodec.
 * Calls are written and read as objects, and replies are written as arrays of one element for
 * success or three for an error. Decoding checks the shape and turns a malformed call into a
 * DecodeException.
 */
package app.core;

import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codecs.DecodeException;
import app.codecs.EncodeException;

/** Encodes method calls as {"method": m, "args": a}, replies as [result] or [code, message, details]. */
public final class MethodCodec extends MessageCodec {
    public ByteBuffer encodeMethodCall(ChannelDispatcher call) {
        try {
            // A JSONException, for example from a number that is not finite, is rethrown unchecked
            // with the same message.
            return encodeText(new JSONObject().put("method", call.primary).put("args", toJson(call.secondary)).toString());
        } catch (JSONException e) {
            throw new EncodeException(e.getMessage());
        }
    }

    public ChannelDispatcher decodeMethodCall(ByteBuffer message) {
        Object call = decodeMessage(message);
        // Rejects anything that is not an object with a string method; for example {"args":1} or
        // {"method":2} throws DecodeException.
        if (!(call instanceof JSONObject) || !(((JSONObject) call).opt("method") instanceof String)) {
            throw new DecodeException(new JSONException("Invalid method call: " + call));
        }
        Object args = ((JSONObject) call).opt("args");
        // A missing args gives null from opt, and an explicit JSON null is also turned into null.
        return new ChannelDispatcher(((JSONObject) call).opt("method"), args == JSONObject.NULL ? null : args, 3, false);
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        // A success reply is an array of one element; for example, the result 5 encodes as [5].
        return encodeText(new JSONArray().put(toJson(result)).toString());
    }

    public ByteBuffer encodeError(String code, String message, Object details) {
        // An error reply is an array of three elements: the code as given, then the message and
        // details through toJson. For example, it can read ["bad","msg",null].
        return encodeText(new JSONArray().put(code).put(toJson(message)).put(toJson(details)).toString());
    }

    public ByteBuffer encodeErrorEnvelope(String message, String details) {
        return encodeError("error", message, details);
    }
}
