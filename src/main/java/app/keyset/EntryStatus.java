/*
 * Usable key states of a keyset entry, derived from KeyStatus.
 */
package app.keyset;

public enum EntryStatus {
    ENABLED, DISABLED, DESTROYED
}
