/*
 * The options and factory are final, while cipher stays null until some code assigns it.
 */
package app.securestorage;

import java.util.Map;

/** The storage options, the storage cipher in use and the factory that builds it. */
public final class StorageSession {
    public final Map options;
    public final CipherFactory cipherFactory;
    public StorageCipher cipher;

    public StorageSession(Map options, CipherFactory cipherFactory) {
        this.options = options;
        this.cipherFactory = cipherFactory;
    }
}
