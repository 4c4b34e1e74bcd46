/*
 * Base for font-request callbacks that carry an event handler; subclasses receive failures as an
 * integer code.
 */
package app.text;

import app.results.EventHandler;

import text.TypefaceTarget;

/** A font request's callbacks: the typeface, or the failure code. */
public abstract class Callbacks implements TypefaceTarget {
    public EventHandler handler;

    public abstract void onFailure(int code);
}
