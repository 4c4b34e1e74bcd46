/*
 * Holds the two lookup maps used by SerializationRegistryHolder. Serializers are found by the
 * key's exact class, and subclasses are not looked up.
 */
package app.registry;

import app.util.KeyObject;

import java.security.GeneralSecurityException;
import java.util.HashMap;

/** Parsers registered by the caller: by ParserIndex to read keys, by key class to write them back. */
public final class SerializationRegistry {
    /**
     * One Parser works in both directions, so the same object may be entered in both maps.
     */
    public interface Parser {
        KeyObject parse(SerializedKey serialized) throws GeneralSecurityException;

        SerializedKey serialize(KeyObject key) throws GeneralSecurityException;
    }

    public final HashMap<ParserIndex, Parser> parsers = new HashMap<>();
    public final HashMap<Class, Parser> serializers = new HashMap<>();
}
