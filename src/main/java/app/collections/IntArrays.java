package app.collections;

/** int array helpers. */
public final class IntArrays {
    private IntArrays() { }

    public static boolean contains(int[] array, int value) {
        for (int element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }
}
