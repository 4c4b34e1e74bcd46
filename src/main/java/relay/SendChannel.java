/*
 * One-method sink that accepts each value pushed to it.
 */
package relay;

public interface SendChannel {
    void send(Object value);
}
