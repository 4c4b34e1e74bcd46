// Stand-in: the byte string of the protobuf runtime that Tink shades; no registry serves it.
package com.google.crypto.tink.shaded.protobuf;

public final class i_2 {
    public final byte[] bytes;

    public i_2(byte[] bytes) {
        this.bytes = bytes;
    }
}
