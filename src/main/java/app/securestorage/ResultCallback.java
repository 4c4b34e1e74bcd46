/*
 * Reports a step's outcome: a result on success, otherwise the exception.
 */
package app.securestorage;

/** The outcome of a secure-storage step. */
public interface ResultCallback {
    void onSuccess(Object result);

    void onException(Exception exception);
}
