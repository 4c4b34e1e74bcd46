/*
 * Base for read-only lists; size is final, so subclasses report their size only through getSize.
 */
package enums;

import java.util.AbstractList;

/** Read-only list base whose size is getSize(). */
public abstract class ReadOnlyList extends AbstractList {
    public abstract int getSize();

    @Override
    public final int size() { return getSize(); }
}
