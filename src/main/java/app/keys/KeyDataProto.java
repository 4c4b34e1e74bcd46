package app.keys;

import com.google.crypto.tink.shaded.protobuf.i_2;
import com.google.crypto.tink.shaded.protobuf.w_2;

/** Key material: its type URL, serialized value and material type. */
public final class KeyDataProto {
    private String typeUrl;
    private i_2 value;
    private KeyMaterialType materialType;

    private KeyDataProto() { }

    public static w_2 newBuilder() {
        return new w_2(new KeyDataProto());
    }

    public static void setTypeUrl(KeyDataProto data, String typeUrl) {
        data.typeUrl = typeUrl;
    }

    public static void setValue(KeyDataProto data, i_2 value) {
        data.value = value;
    }

    public static void setMaterialType(KeyDataProto data, KeyMaterialType materialType) {
        data.materialType = materialType;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public i_2 getValue() {
        return value;
    }

    public KeyMaterialType getMaterialType() {
        return materialType;
    }
}
