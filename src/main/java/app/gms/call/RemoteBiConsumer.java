/*
 * One remote operation that may throw RemoteException and reports its outcome through the
 * TaskCompletion it is given.
 */
package app.gms.call;

import android.os.RemoteException;

import app.tasks.TaskCompletion;

/** A remote method: runs with the client's request and completes the given task. */
public interface RemoteBiConsumer {
    void accept(Object request, TaskCompletion source) throws RemoteException;
}
