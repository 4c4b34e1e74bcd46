/*
 * Builds new ArrayLists: plus joins two collections in iteration order, and toList copies one.
 * Neither method modifies its inputs.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class Lists {
    public static ArrayList plus(Collection first, Collection second) {
        ArrayList result = new ArrayList<>(first);
        result.addAll(second);
        return result;
    }

    public static List toList(Collection items) {
        return new ArrayList<>(items);
    }
}
