/*
 * Read-only, random-access list over a fixed array of enum constants, where index i holds
 * entries[i]. Membership and position come from the constant's ordinal in constant time rather
 * than from a scan. This relies on the array being in ordinal order, as values() returns it.
 */
package enums;

import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumEntriesList extends ReadOnlyList implements EnumEntries, RandomAccess, Serializable {

    public final Enum[] entries;

    public EnumEntriesList(Enum[] entries) {
        this.entries = entries;
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum[] values = this.entries;
        // The slot at that ordinal must hold the same instance, so a constant of another enum with
        // an in-range ordinal is not counted as present.
        return ordinal >= 0 && ordinal < values.length && values[ordinal] == element;
    }

    @Override
    public final Object get(int i) {
        Enum[] values = this.entries;
        int length = values.length;
        if (i < 0 || i >= length) {
            // Reports the out-of-range index.
            throw new IndexOutOfBoundsException("index: " + i + ", size: " + length);
        }
        return values[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum[] values = this.entries;
        if (ordinal < 0 || ordinal >= values.length || values[ordinal] != element) {
            return -1;
        }
        return ordinal;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum[] values = this.entries;
        // Each constant occurs once, so the last index equals the first.
        if (ordinal < 0 || ordinal >= values.length || values[ordinal] != element) {
            return -1;
        }
        return ordinal;
    }
}
