/*
 * A value produced on demand and read through getValue.
 */
package app.result;

public interface Lazy {
    Object getValue();
}
