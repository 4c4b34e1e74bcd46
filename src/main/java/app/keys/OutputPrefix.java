/*
 * Output prefix kinds recorded for keys and serialized keys.
 */
package app.keys;

public enum OutputPrefix {
    UNKNOWN_PREFIX, RAW
}
