/*
 * Immutable pairing of storage options with the Cipher used to encrypt; both references are kept
 * as given.
 */
package app.securestorage;

import java.util.Map;

import javax.crypto.Cipher;

/** The cipher that secure storage encrypts with, and its options. */
public final class StorageCipher {
    public final Map options;
    public final Cipher cipher;

    public StorageCipher(Map options, Cipher cipher) {
        this.options = options;
        this.cipher = cipher;
    }
}
