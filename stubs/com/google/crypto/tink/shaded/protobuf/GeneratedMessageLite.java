// Stand-in: the message builder of the protobuf runtime that Tink shades; no registry serves it.
package com.google.crypto.tink.shaded.protobuf;

public abstract class GeneratedMessageLite {
    public static class Builder {
        public Object instance;

        public Builder(Object message) {
            instance = message;
        }

        // Called before each setter; instance is only handed out by build(), so there is nothing
        // to copy yet.
        public void copyOnWrite() {
        }

        /**
         * No initialization check, unlike protobuf's build().
         */
        public Object build() {
            return instance;
        }
    }
}
