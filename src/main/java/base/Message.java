/*
 * Empty final class with no state or behavior of its own.
 */
package base;

public final class Message {
}
