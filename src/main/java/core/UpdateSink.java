/*
 * Sink that values are posted to.
 */
package core;

public interface UpdateSink {
    void post(Object value);
}
