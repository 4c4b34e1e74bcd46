/*
 * Immutable marker pairing a name with an integer kind.
 */
package select;

/** A named marker. */
public final class Symbol {
    public final String name;
    public final int kind;

    public Symbol(String name, int kind) { this.name = name; this.kind = kind; }
}
