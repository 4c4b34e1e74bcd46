/*
 * Interface that exposes a key's optional id requirement, null when any id is allowed.
 */
package app.util;

/** A key of a keyset; the id requirement is null when the key may take any id. */
public interface KeyObject {
    Integer getIdRequirement();
}
