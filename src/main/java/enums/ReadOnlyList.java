package x6;

import java.util.AbstractList;

/** Read-only list base whose size is c(); the int argument selects nothing here. */
public abstract class c_2 extends AbstractList {
    protected c_2(int kind) { }

    public abstract int c();

    @Override
    public final int size() { return c(); }
}
