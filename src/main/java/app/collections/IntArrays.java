/*
 * Searches an int array from the start; an empty array gives false.
 */
package app.collections;

/** int array helpers. */
public abstract class IntArrays {
    public static boolean contains(int[] array, int value) {
        for (int element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }
}
