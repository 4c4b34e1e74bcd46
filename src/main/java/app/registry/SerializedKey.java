/*
 * Immutable serialized key: a type URL, an encoded value, a material type, an output prefix and an
 * optional id requirement.
 */
package app.registry;

import app.keys.KeyMaterialType;
import app.keys.OutputPrefix;

import com.google.crypto.tink.shaded.protobuf.ByteString;

/** A key in serialized form; identifier, the parser lookup key, is its type URL. */
public final class SerializedKey {
    public final String typeUrl;
    public final String identifier;
    public final ByteString value;
    public final KeyMaterialType materialType;
    public final OutputPrefix outputPrefix;
    /**
     * Null when the key has no id requirement; UnparsedKey reports it unchanged.
     */
    public final Integer idRequirement;

    private SerializedKey(String typeUrl, ByteString value, KeyMaterialType materialType, OutputPrefix outputPrefix,
            Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.identifier = typeUrl;
        this.value = value;
        this.materialType = materialType;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }

    /**
     * Nothing is validated here; every argument is stored exactly as given, nulls included.
     */
    public static SerializedKey create(String typeUrl, ByteString value, KeyMaterialType materialType,
            OutputPrefix outputPrefix, Integer idRequirement) {
        return new SerializedKey(typeUrl, value, materialType, outputPrefix, idRequirement);
    }
}
