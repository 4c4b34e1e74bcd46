/*
 * Callback that receives a single value.
 */
package listener;

public interface ValueListener {
    void onValue(Object value);
}
