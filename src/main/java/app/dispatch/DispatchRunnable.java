/*
 * Hands the typeface to Callbacks.onTypeface when run. Target and argument are cast only inside
 * run, so a wrong type throws ClassCastException at that point, not at construction.
 */
package app.dispatch;

import android.graphics.Typeface;

import app.text.Callbacks;

/** Hands a typeface to callbacks; kind 5 is its only role. */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    /**
     * No types are checked here; the casts happen later, in run.
     */
    public DispatchRunnable(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        ((Callbacks) target).onTypeface((Typeface) argument);
    }
}
