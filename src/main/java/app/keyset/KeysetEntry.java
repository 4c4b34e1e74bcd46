/*
 * Immutable record of one key in a keyset handle: the parsed key, its raw and usable status, its
 * id, and flags for primary and parse failure.
 */
package app.keyset;

import app.keys.KeyStatus;
import app.util.KeyObject;

/** One key of a keyset handle; keyStatus mirrors status, and is null for an unusable status. */
public final class KeysetEntry {
    private final KeyObject key;
    public final KeyStatus status;
    public final EntryStatus keyStatus;
    public final int id;
    public final boolean isPrimary;
    public final boolean parseFailed;

    public KeysetEntry(KeyObject key, KeyStatus status, int id, boolean isPrimary, boolean parseFailed) {
        this.key = key;
        this.status = status;
        // Compares enum constants by identity, so DISABLED becomes EntryStatus.DISABLED, while
        // UNKNOWN_STATUS or a null status gives null.
        this.keyStatus = status == KeyStatus.ENABLED ? EntryStatus.ENABLED
                : status == KeyStatus.DISABLED ? EntryStatus.DISABLED
                : status == KeyStatus.DESTROYED ? EntryStatus.DESTROYED : null;
        this.id = id;
        this.isPrimary = isPrimary;
        this.parseFailed = parseFailed;
    }

    public KeyObject getKey() {
        return key;
    }
}
