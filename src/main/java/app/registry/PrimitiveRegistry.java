/*
 * Maps each primitive class to its wrapper; a later entry for the same class replaces the earlier
 * one.
 */
package app.registry;

import java.util.HashMap;

/** Wrappers registered by the caller, by the primitive class they make. */
public final class PrimitiveRegistry {
    public final HashMap<Class, PrimitiveWrapper> wrappers = new HashMap<>();
}
