/*
 * Picks the Lazy implementation for a thread-safety mode through the mode's switch mapping.
 */
package app.result;

import app.functions.Initializer;

/** Creates the lazy value for a thread-safety mode. */
public abstract class Lazies {
    public static Lazy lazy(LazyThreadSafetyMode mode, Initializer initializer) {
        // Cases 1 to 3 are the mapped modes; any other value falls to the default and throws
        // IllegalArgumentException.
        switch (LazyModeMappings.$SwitchMap$app$result$LazyThreadSafetyMode[mode.ordinal()]) {
            case 1: return new SynchronizedLazyImpl(initializer);
            case 2: return new SafePublicationLazyImpl(initializer);
            case 3: return new UnsafeLazyImpl(initializer);
            default: throw new IllegalArgumentException("No lazy for mode " + mode);
        }
    }
}
