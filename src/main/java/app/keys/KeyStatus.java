/*
 * Key states in a keyset; KeysetEntry maps every state except UNKNOWN_STATUS to an EntryStatus.
 */
package app.keys;

public enum KeyStatus {
    UNKNOWN_STATUS, ENABLED, DISABLED, DESTROYED
}
