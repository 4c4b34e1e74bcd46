/*
 * Builds a multi-line text summary of a keyset that leaves out all key values.
 */
package app.keyset;

import app.keys.KeysetKey;
import app.keys.KeysetProto;

/** Readable keyset summary: the primary id and each key's type URL, status, id and prefix, never its value. */
public abstract class KeysetUtil {
    public static final int LOADED = 1;

    public static String describe(KeysetProto keyset) {
        StringBuilder text = new StringBuilder("primary_key_id: ").append(keyset.getPrimaryKeyId());
        for (KeysetKey key : keyset.getKeyList()) {
            // Writes one line per key in list order, for example "key_info { type_url: T, status:
            // ENABLED, key_id: 7, output_prefix: RAW }". Every key must have key data here. With
            // no keys, only the primary line is written.
            text.append("\nkey_info { type_url: ").append(key.getKeyData().getTypeUrl())
                    .append(", status: ").append(key.getStatus())
                    .append(", key_id: ").append(key.getKeyId())
                    .append(", output_prefix: ").append(key.getOutputPrefix()).append(" }");
        }
        return text.toString();
    }
}
