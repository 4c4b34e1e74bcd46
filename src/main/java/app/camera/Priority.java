/*
 * One priority level, DEFAULT, passed along when parameters are removed.
 */
package app.camera;

/** The priority under which request parameters are set. */
public enum Priority {
    DEFAULT
}
