/*
 * Three-argument callback that ignores its arguments and always returns null, shared through a
 * single instance.
 */
package select;

import function.Function3;

public final class NullCallback implements Function3 {

    public static final NullCallback INSTANCE = new NullCallback();

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        return null;
    }
}
