/*
 * A size table with one shared default instance.
 */
package app.layout;

/** A table of sizes. */
public final class SizeTable {
    public static final SizeTable DEFAULT = new SizeTable();
}
