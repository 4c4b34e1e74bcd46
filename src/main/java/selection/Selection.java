/*
 * Immutable holder for a collection of selected items.
 */
package selection;

import java.util.Collection;

public final class Selection {
    public final Collection<Object> items;

    public Selection(Collection<Object> items) {
        this.items = items;
    }
}
