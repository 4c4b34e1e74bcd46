/*
 * Four named outcomes, whose values are wrapped once in a read-only entries list.
 */
package select;

import enums.EnumEntries;
import enums.EnumEntriesList;

public enum SelectResult {
    SUCCESSFUL,
    REREGISTER,
    CANCELLED,
    ALREADY_SELECTED;

    private static final EnumEntries ENTRIES = new EnumEntriesList(values());
}
