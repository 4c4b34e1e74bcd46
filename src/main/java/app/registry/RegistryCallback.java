/*
 * The fields are final, so the registry reference stays the one passed in, even if the holder
 * later swaps registries.
 */
package app.registry;

/** Handed to a wrapper with the registry and wrapper that serve it (kind 0, the only role). */
public final class RegistryCallback {
    public final PrimitiveRegistry registry;
    public final int kind;
    public final PrimitiveWrapper wrapper;

    public RegistryCallback(PrimitiveRegistry registry, int kind, PrimitiveWrapper wrapper) {
        this.registry = registry;
        this.kind = kind;
        this.wrapper = wrapper;
    }
}
