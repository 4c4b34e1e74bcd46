/*
 * Builds a new, growable ArrayList from an array; later changes to the array do not affect the
 * list.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Arrays;

/** ArrayList helpers. */
public abstract class ArrayLists {
    public static <T> ArrayList<T> listOf(T[] elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
