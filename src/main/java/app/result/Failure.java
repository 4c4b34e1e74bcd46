/*
 * Wraps a Throwable as the failed outcome of an operation; Success.exceptionOrNull unwraps it. Two
 * Failures are equal when their wrapped throwables are equal.
 */
package app.result;

import java.io.Serializable;

import app.util.Equality;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) { this.exception = exception; }

    @Override
    public final boolean equals(Object other) { return (other instanceof Failure) && Equality.areEqual(this.exception, ((Failure) other).exception); }

    @Override
    public final int hashCode() { return this.exception.hashCode(); }

    @Override
    public final String toString() { return "Failure(" + this.exception + ')'; } }
