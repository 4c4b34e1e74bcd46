/*
 * Holds a table from each LazyThreadSafetyMode ordinal to a case number from 1 to 3, for use by
 * switches over that enum.
 */
package app.result;

/** Ordinal lookup table for switches over {@link LazyThreadSafetyMode}. */
public abstract class LazyModeMappings {
    public static final int[] $SwitchMap$app$result$LazyThreadSafetyMode;

    static {
        // Slots start at 0, so a constant whose lookup throws NoSuchFieldError stays 0 and matches
        // none of the numbered cases.
        int[] mapping = new int[LazyThreadSafetyMode.values().length];
        try {
            mapping[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
        } catch (NoSuchFieldError e) { }
        try {
            mapping[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) { }
        try {
            mapping[LazyThreadSafetyMode.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) { }
        $SwitchMap$app$result$LazyThreadSafetyMode = mapping;
    }
}
