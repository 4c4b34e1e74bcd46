/*
 * Counts an iterable's elements, using size() for collections and otherwise walking the iterable
 * once, which takes time in proportion to its length.
 */
package app.collections;

import java.util.Collection;

public abstract class IterableSizes {
    public static int sizeOf(Iterable iterable) {
        if (iterable instanceof Collection) {
            return ((Collection) iterable).size();
        }
        int count = 0;
        for (Object ignored : iterable) {
            count++;
        }
        return count;
    }
}
