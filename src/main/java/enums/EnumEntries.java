package enums;

import java.util.List;

/** The constants of an enum, as a list. */
public interface EnumEntries extends List {
}
