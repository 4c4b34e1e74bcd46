/*
 * Immutable pair of an AES key size, counted in bytes, and its output variant.
 */
package app.keyparams;

/** AES key parameters: key size in bytes and variant. */
public final class KeyParameters {
    public final int keySize;
    public final Variant variant;

    public KeyParameters(int keySize, Variant variant) {
        this.keySize = keySize;
        this.variant = variant;
    }
}
