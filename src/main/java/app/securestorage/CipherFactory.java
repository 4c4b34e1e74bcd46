/*
 * Makes a new StorageCipher on every call, wrapping the given options and Cipher as they are.
 */
package app.securestorage;

import java.util.Map;

import javax.crypto.Cipher;

/** Builds the storage cipher from the options and an authenticated Cipher. */
public final class CipherFactory {
    public StorageCipher create(Map options, Cipher cipher) {
        return new StorageCipher(options, cipher);
    }
}
