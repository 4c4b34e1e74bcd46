/*
 * Base class of camera events; it carries no data itself.
 */
package camera;

public class Event {
}
