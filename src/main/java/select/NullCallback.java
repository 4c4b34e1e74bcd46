package select;

import k7.q_2;

public final class NullCallback implements q_2 {

    public static final NullCallback INSTANCE = new NullCallback();

    @Override
    public final Object d(Object first, Object second, Object third) {
        return null;
    }
}
