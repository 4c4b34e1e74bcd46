/*
 * Global entry point for converting keys in both directions, using whichever registry current
 * holds at each call.
 */
package app.registry;

import app.support.Failures;
import app.util.KeyObject;

import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicReference;

/** Holds the current serialization registry; an UnparsedKey is written back from its own form. */
public final class SerializationRegistryHolder {
    public static final SerializationRegistryHolder GLOBAL = new SerializationRegistryHolder();
    public final AtomicReference<SerializationRegistry> current = new AtomicReference<>(new SerializationRegistry());

    public KeyObject parseKey(SerializedKey serialized) throws GeneralSecurityException {
        // Needs a parser registered under SerializedKey.class together with the key's type URL.
        return current.get().parsers.get(new ParserIndex(SerializedKey.class, serialized.identifier)).parse(serialized);
    }

    public SerializedKey serializeKey(KeyObject key) throws GeneralSecurityException {
        // An UnparsedKey returns the same SerializedKey it was made from, so it round-trips
        // unchanged.
        if (key instanceof UnparsedKey) {
            return ((UnparsedKey) key).serialized;
        }
        SerializationRegistry.Parser parser = current.get().serializers.get(key.getClass());
        if (parser == null) {
            // failWithClass always throws, for example "No serializer found for " followed by the
            // class name, so parser is never null below.
            Failures.failWithClass(key.getClass(), "No serializer found for ");
        }
        return parser.serialize(key);
    }
}
