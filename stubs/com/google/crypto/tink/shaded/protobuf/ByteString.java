// Stand-in: the byte string of the protobuf runtime that Tink shades; no registry serves it.
package com.google.crypto.tink.shaded.protobuf;

public final class ByteString {
    public final byte[] bytes;

    /**
     * Keeps the caller's array as is, unlike protobuf's ByteString, which copies.
     */
    public ByteString(byte[] bytes) {
        this.bytes = bytes;
    }
}
