/*
 * Removes one listener registration from a client connection and completes a task source with
 * false. The registration is found by the listener key taken from the holder at construction. The
 * call never asks for auto-resolve and returns a null feature list. DeadObjectException both fails
 * the task and is rethrown, other RemoteExceptions fail it with an ApiResult, and
 * RuntimeExceptions complete it directly. setResult records nothing.
 */
package app.gms.call;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import support.PendingRequest;

import api.ApiResult;

public final class UnregisterCall extends RemoteCallTask {

    public final app.tasks.TaskCompletion completionSource;
    /**
     * The key under which the registration sits in each client's registrations map.
     */
    public final Object listenerKey;

    public UnregisterCall(ListenerHolder holder, app.tasks.TaskCompletion source) {
        super(/* weight= */ 4);

        this.completionSource = source;
        this.listenerKey = holder.listenerKey;
    }

    @Override
    public final boolean shouldAutoResolve(ClientConnection client) {
        ListenerKey key = (ListenerKey) client.registrations.get(listenerKey);
        // Returns false for every client.
        return false;
    }

    @Override
    public final com.google.android.gms.common.Feature[] getRequiredFeatures(ClientConnection client) {
        ListenerKey key = (ListenerKey) client.registrations.get(listenerKey);
        // Returns null for every client.
        return null;
    }

    @Override
    public final void failWithStatus(Status status) {
        ApiResult result = new ApiResult(status);

        completionSource.setException(result);
    }

    @Override
    public final void failWithException(Exception exception) {
        completionSource.setException(exception);
    }

    @Override
    public final void runOnClient(ClientConnection client) throws DeadObjectException {
        try {
            // Lets the checked catch clauses below compile.
            if (false) {
                throw new DeadObjectException();
            }
            unregister(client);
        } catch (DeadObjectException cause) {
            // Unlike AutoResolveCall, a lost connection first completes the task with a status and
            // is then rethrown.
            failWithStatus(toStatus(cause));
            throw cause;
        } catch (RemoteException cause) {
            failWithStatus(toStatus(cause));
        } catch (RuntimeException cause) {
            completionSource.setException(cause);
        }
    }

    @Override
    public final void setResult(PendingRequest request, boolean result) {
    }

    /**
     * Removes the registration from the given {@link ClientConnection} and completes the task
     * with {@code false}.
     */
    public final void unregister(ClientConnection client) {
        ListenerKey key = (ListenerKey) client.registrations.remove(listenerKey);
        // The task completes with false whether or not the removal found an entry, because the
        // removed value is not checked.
        completionSource.task.setResult(Boolean.FALSE);
    }
}
