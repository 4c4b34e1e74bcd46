/*
 * Mutable keyset holding an ordered list of keys and the primary key's id. It is built empty
 * through newBuilder and filled by addKey and setPrimaryKeyId.
 */
package app.keys;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

import java.util.ArrayList;
import java.util.List;

/** A keyset message: its keys in order and the primary key's id. */
public final class KeysetProto {
    private final List<KeysetKey> keys = new ArrayList<>();
    private int primaryKeyId;

    private KeysetProto() { }

    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new KeysetProto());
    }

    public static void addKey(KeysetProto keyset, KeysetKey key) {
        // Appends without checking ids, so keys stay in insertion order and duplicates are kept.
        keyset.keys.add(key);
    }

    public static void setPrimaryKeyId(KeysetProto keyset, int primaryKeyId) {
        keyset.primaryKeyId = primaryKeyId;
    }

    public int getKeyCount() {
        return keys.size();
    }

    /**
     * Returns the live list rather than a copy, so keys added later through addKey show up in it.
     */
    public List<KeysetKey> getKeyList() {
        return keys;
    }

    public KeysetKey getKey(int index) {
        return keys.get(index);
    }

    public int getPrimaryKeyId() {
        return primaryKeyId;
    }
}
