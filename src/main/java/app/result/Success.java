/*
 * Wraps a successful value, compared and hashed by that value; exceptionOrNull tells a Failure
 * apart from any other result object.
 */
package app.result;

import java.io.Serializable;

import app.value.Value;

public final class Success implements Serializable {
    public final Value value;

    public Success(Value value) { this.value = value; }

    /** Returns the wrapped exception if {@code other} is a {@link Failure}, otherwise null. */
    public static final Throwable exceptionOrNull(Object other) { if (other instanceof Failure) return ((Failure) other).exception; return null; }

    @Override
    public final boolean equals(Object other) { return (other instanceof Success) && this.value.equals(((Success) other).value); }

    @Override
    public final int hashCode() { return this.value.hashCode(); }

    @Override
    public final String toString() { return "Success(" + this.value + ')'; } }
