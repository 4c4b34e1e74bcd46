/*
 * Runnable that hands one value to the dispatcher's primary ResultSink when it runs.
 */
package app.post;

import app.core.ChannelDispatcher;
import app.core.ResultSink;

/** Sends a map to the dispatcher's event sink, if one listens; type 2 is its only role. */
public final class MainThreadTask implements Runnable {
    public final ChannelDispatcher dispatcher;
    public final int type;
    public final Object value;

    public MainThreadTask(ChannelDispatcher dispatcher, int type, Object value) {
        this.dispatcher = dispatcher;
        this.type = type;
        this.value = value;
    }

    @Override
    public void run() {
        // The sink is read when the task runs, not when it is built. If no sink is attached at
        // that moment, the value is dropped without error.
        ResultSink sink = (ResultSink) dispatcher.primary;
        if (sink != null) {
            sink.complete(value);
        }
    }
}
