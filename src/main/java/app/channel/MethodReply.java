/*
 * Delivers the outcome of a method call as a result, as an error with a code, message and details,
 * or as not implemented.
 */
package app.channel;

/** The answer to one method call. */
public interface MethodReply {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
