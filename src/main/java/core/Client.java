/*
 * A client that can report the host it is attached to.
 */
package core;

public interface Client {
    Host getHost();
}
