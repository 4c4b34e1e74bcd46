/*
 * Mutable key-material record created through the shaded protobuf lite Builder. Its fields are
 * written only by the static setters, which change the instance passed to them, and are read
 * through plain getters.
 */
package app.keys;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

/** Key material: its type URL, serialized value and material type. */
public final class KeyDataProto {
    private String typeUrl;
    private ByteString value;
    private KeyMaterialType materialType;

    /**
     * The private constructor leaves every field null. Outside this class, newBuilder is the only
     * way to get an instance, and any field left unset reads as null.
     */
    private KeyDataProto() { }

    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new KeyDataProto());
    }

    public static void setTypeUrl(KeyDataProto data, String typeUrl) {
        data.typeUrl = typeUrl;
    }

    public static void setValue(KeyDataProto data, ByteString value) {
        data.value = value;
    }

    public static void setMaterialType(KeyDataProto data, KeyMaterialType materialType) {
        data.materialType = materialType;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public ByteString getValue() {
        return value;
    }

    public KeyMaterialType getMaterialType() {
        return materialType;
    }
}
