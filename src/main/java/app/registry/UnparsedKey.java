/*
 * Carries a serialized key unparsed, so the holder can hand back the same object and report its id
 * requirement.
 */
package app.registry;

import app.util.KeyObject;

/** A key kept in serialized form because no parser took it. */
public final class UnparsedKey implements KeyObject {
    public final SerializedKey serialized;

    public UnparsedKey(SerializedKey serialized) {
        this.serialized = serialized;
    }

    @Override
    public Integer getIdRequirement() {
        return serialized.idRequirement;
    }
}
