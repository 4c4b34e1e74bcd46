/*
 * Lists the three modes SYNCHRONIZED, PUBLICATION and NONE, in ordinal order.
 */
package app.result;

import enums.EnumEntries;
import enums.EnumEntriesList;

public enum LazyThreadSafetyMode { SYNCHRONIZED, PUBLICATION, NONE;

    private static final EnumEntries ENTRIES = new EnumEntriesList(values());

    private LazyThreadSafetyMode() { } }
