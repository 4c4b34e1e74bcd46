// Stand-in: the message builder of the protobuf runtime that Tink shades; no registry serves it.
package com.google.crypto.tink.shaded.protobuf;

public class w_2 {
    public Object W;

    public w_2(Object message) {
        W = message;
    }

    // Called before each setter; W is only handed out by b(), so there is nothing to copy yet.
    public void e() {
    }

    public Object b() {
        return W;
    }
}
