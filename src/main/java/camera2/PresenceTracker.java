/*
 * Shared tracking state of pending items, current item and count, plus a volatile active flag.
 */
package camera2;

import java.util.ArrayList;
import java.util.List;

public final class PresenceTracker {
    public final Object lock = new Object();
    public final List<Object> pending = new ArrayList<>();
    public volatile boolean active;
    public Object current;
    public int count;
}
