/*
 * Runs one registered remote method against a client connection and completes a task source with
 * the outcome. The method registration supplies the auto-resolve flag, the required features and,
 * through its delegate, the consumer that is called with the client's request. A RemoteException
 * becomes a Status, which completes the task as an ApiResult exception. A RuntimeException
 * completes the task directly, and a DeadObjectException goes back to the caller. setResult
 * records the task in the request's pending map and attaches a completion listener.
 */
package app.gms.call;

import android.os.DeadObjectException;
import android.os.RemoteException;

import methods.MethodRegistration;

import com.google.android.gms.common.api.Status;

import app.core.ChannelDispatcher;

import support.PendingRequest;

import logging.Logger;

import listeners.ResultListener;

import api.ApiResult;
import api.ResolvableApiResult;

/** Runs a registered remote method and completes its task with the outcome. */
public final class AutoResolveCall extends RemoteCallTask {
    public final app.tasks.TaskCompletion completionSource;
    public final MethodRegistration method;
    public final ResultListener listener;

    public AutoResolveCall(
            int weight,
            MethodRegistration method,
            app.tasks.TaskCompletion source,
            ResultListener listener) {
        super(weight);

        this.completionSource = source;
        this.method = method;
        this.listener = listener;

        // Construction fails after logging a warning when weight is 2 and the method
        // auto-resolves.
        if ((weight == 2) && method.autoResolve) {
            Logger.warn("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
            throw null;
        }
    }

    @Override
    public final boolean shouldAutoResolve(ClientConnection client) {
        return method.autoResolve;
    }

    @Override
    public final com.google.android.gms.common.Feature[] getRequiredFeatures(ClientConnection client) {
        // The registration's value is cast to the feature array that the client must support.
        return (com.google.android.gms.common.Feature[]) method.value;
    }

    @Override
    public final void failWithStatus(Status status) {
        ApiResult result = null;

        // A status with a resolution completes the task as a ResolvableApiResult. Any other status
        // completes it as a plain ApiResult.
        if (status.getResolution() != null) {
            result = new ResolvableApiResult(status);
        } else {
            result = new ApiResult(status);
        }

        completionSource.setException(result);
    }

    @Override
    public final void failWithException(Exception exception) {
        completionSource.setException(exception);
    }

    @Override
    public final void runOnClient(ClientConnection client) throws DeadObjectException {
        try {
            ((RemoteBiConsumer) ((MethodRegistration) method.delegate).value)
                    .accept(client.request, completionSource);
        } catch (DeadObjectException cause) {
            throw cause;
        } catch (RemoteException cause) {
            // Other remote errors are turned into a Status and complete the task through
            // failWithStatus.
            failWithStatus(toStatus(cause));
        } catch (RuntimeException cause) {
            completionSource.setException(cause);
        }
    }

    @Override
    public final void setResult(PendingRequest request, boolean result) {
        // The pending map is keyed by the completion source and stores the boolean passed in.
        request.pending.put(completionSource, Boolean.valueOf(result));

        completionSource.task.addOnCompleteListener(new ChannelDispatcher(request, 23, completionSource));
    }
}
