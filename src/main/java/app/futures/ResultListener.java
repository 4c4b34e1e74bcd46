/*
 * Receives either a successful result or the throwable that made it fail.
 */
package app.futures;

public interface ResultListener {
    void onSuccess(Object result);

    void onFailure(Throwable throwable);
}
