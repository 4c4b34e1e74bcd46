/*
 * Callback that receives the set of ids that changed.
 */
package camera;

import java.util.Set;

public interface ChangeListener {
    void onChange(Set<Object> ids);
}
