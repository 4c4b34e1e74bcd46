/*
 * A single function shape lets EventStore hand in either a database or a cursor.
 */
package app.events;

/** A step run on an object the store hands in: its database or a cursor. */
public interface EventFunction {
    Object apply(Object object);
}
