/*
 * Immutable config that holds the listener to notify of changes.
 */
package config;

public final class ChangeConfig {
    public final Object listener;

    public ChangeConfig(Object listener) {
        this.listener = listener;
    }
}
