/*
 * A host that exposes its registry as a collection.
 */
package core;

import java.util.Collection;

public interface Host {
    Collection<Object> getRegistry();
}
