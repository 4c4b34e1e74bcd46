/*
 * Empty final class with no state of its own.
 */
package core;

public final class Registration {
}
