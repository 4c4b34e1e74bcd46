/*
 * Mutable record of one keyset key: its material, status, id and output prefix. It starts empty
 * through newBuilder and is filled by the static setters, which write straight into the instance
 * they receive.
 */
package app.keys;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

/** One key of a keyset message. */
public final class KeysetKey {
    private KeyDataProto keyData;
    private KeyStatus status;
    /**
     * Reads 0 until setKeyId runs, so an unset id cannot be told apart from an id that was set to
     * 0.
     */
    private int keyId;
    private OutputPrefix outputPrefix;

    private KeysetKey() { }

    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new KeysetKey());
    }

    public static void setKeyData(KeysetKey key, KeyDataProto keyData) {
        key.keyData = keyData;
    }

    public static void setStatus(KeysetKey key, KeyStatus status) {
        key.status = status;
    }

    public static void setKeyId(KeysetKey key, int keyId) {
        key.keyId = keyId;
    }

    public static void setOutputPrefix(KeysetKey key, OutputPrefix outputPrefix) {
        key.outputPrefix = outputPrefix;
    }

    /**
     * Only keyData has a presence check; getKeyData returns null when it was never set.
     */
    public boolean hasKeyData() {
        return keyData != null;
    }

    public KeyDataProto getKeyData() {
        return keyData;
    }

    public KeyStatus getStatus() {
        return status;
    }

    public int getKeyId() {
        return keyId;
    }

    public OutputPrefix getOutputPrefix() {
        return outputPrefix;
    }
}
