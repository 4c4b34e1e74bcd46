/*
 * Handle to a resource that is freed by calling release.
 */
package camera;

public interface ResourceHandle {
    void release();
}
