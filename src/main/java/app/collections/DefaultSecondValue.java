/*
 * A stateless singleton reached only through INSTANCE, since no other instance can be built.
 */
package app.collections;

/** A shared default value. */
public final class DefaultSecondValue {
    public static final DefaultSecondValue INSTANCE = new DefaultSecondValue();

    private DefaultSecondValue() { }
}
