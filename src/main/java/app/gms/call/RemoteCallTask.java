/*
 * Base for a call run against a connected client. Subclasses decide auto-resolution, the features
 * they require, the run itself, and how a failure or a result is reported. The weight is fixed at
 * construction and guides scheduling.
 */
package app.gms.call;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import support.PendingRequest;

/** A call run against a connected client; weight tells how the caller may schedule it. */
public abstract class RemoteCallTask {
    public final int weight;

    public RemoteCallTask(int weight) { this.weight = weight; }

    /**
     * Builds a REMOTE_EXCEPTION status whose message is the exception's simple class name, a colon
     * and its localized message; with no message this reads "DeadObjectException: null".
     */
    public static Status toStatus(RemoteException cause) {
        return new Status(CommonStatusCodes.REMOTE_EXCEPTION, cause.getClass().getSimpleName() + ": " + cause.getLocalizedMessage());
    }

    public abstract boolean shouldAutoResolve(ClientConnection client);

    public abstract Feature[] getRequiredFeatures(ClientConnection client);

    public abstract void failWithStatus(Status status);

    public abstract void failWithException(Exception exception);

    public abstract void runOnClient(ClientConnection client) throws DeadObjectException;

    public abstract void setResult(PendingRequest request, boolean result);
}
