/*
 * Single-method contract for releasing a held resource on demand.
 */
package resources;

public interface Disposable {
    void dispose();
}
