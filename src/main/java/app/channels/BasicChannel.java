/*
 * Pairs a channel name with the MessageCodec that encodes and decodes its messages; it sends
 * nothing itself.
 */
package app.channels;

import app.core.MessageCodec;

/** A basic message channel: its name and the codec of its messages. */
public final class BasicChannel {
    public final String name;
    public final MessageCodec codec;

    public BasicChannel(String name, MessageCodec codec) {
        this.name = name;
        this.codec = codec;
    }
}
