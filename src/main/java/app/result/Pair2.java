/*
 * Immutable pair of two values of any types, compared and hashed by both members, with null
 * allowed in either.
 */
package app.result;

import java.io.Serializable;

import app.util.Equality;

public final class Pair2<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair2(A first, B second) { this.first = first; this.second = second; }

    @Override
    public final boolean equals(Object other) { if (this != other) { if (other instanceof Pair2) { Pair2 entry = (Pair2) other; return Equality.areEqual(this.first, entry.first) && Equality.areEqual(this.second, entry.second); } return false; } return true; }

    @Override
    public final int hashCode() { Object obj = this.first; int hashCode = (obj == null ? 0 : obj.hashCode()) * 31; Object obj2 = this.second; return hashCode + (obj2 != null ? obj2.hashCode() : 0); }

    @Override
    public final String toString() { return "(" + this.first + ", " + this.second + ")"; } }
