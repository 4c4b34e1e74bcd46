/*
 * Mutable holder whose one public field is the sink that receives scan results.
 */
package app.support;

import app.core.ResultSink;

/** Holds the event sink that scan results go to. */
public final class ReplyHolder {
    public ResultSink sink;
}
