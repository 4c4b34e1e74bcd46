/*
 * Single mutable slot; storing a new reply replaces the previous one.
 */
package app.scanner;

import app.channel.MethodReply;

/** Holds the reply that the next scan result answers. */
public final class ScannerHandler {
    public MethodReply reply;
}
