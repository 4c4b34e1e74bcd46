/*
 * Immutable holder for a variant name; the name is not checked.
 */
package app.keyparams;

/** The output variant of AES key parameters, named by the caller. */
public final class Variant {
    public final String name;

    public Variant(String name) {
        this.name = name;
    }
}
