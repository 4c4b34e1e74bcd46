/*
 * Defers a call to Callbacks.onFailure with a fixed code, so the failure can be posted to an
 * executor or handler and reported later.
 */
package app.channels;

import app.text.Callbacks;

/** Hands a failure code to callbacks. */
public final class FailureRunnable implements Runnable {
    public final Callbacks callbacks;
    public final int code;

    public FailureRunnable(Callbacks callbacks, int code) {
        this.callbacks = callbacks;
        this.code = code;
    }

    @Override
    public void run() {
        callbacks.onFailure(code);
    }
}
