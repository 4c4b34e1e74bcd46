/*
 * Tests the remote call classes against fake client connections. AutoResolveCall is checked for
 * invoking its registered method, turning failures into task exceptions and tracking its task in a
 * PendingRequest. UnregisterCall is checked for removing a single listener registration. Results
 * and exceptions are read back from the TaskCompletion's task fields.
 */
package app.gms.call;

import static org.junit.Assert.*;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.RemoteException;

import api.ApiResult;
import api.ResolvableApiResult;
import app.tasks.TaskCompletion;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import methods.MethodRegistration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import support.PendingRequest;

@RunWith(RobolectricTestRunner.class)
public class RemoteCallTest {
    /**
     * Wraps the consumer in an inner registration and puts the auto-resolve flag on the outer one.
     */
    static MethodRegistration reg(boolean auto, RemoteBiConsumer c) { return new MethodRegistration(null, new MethodRegistration(c, null, false), auto); }

    /**
     * Runs a call whose method throws the remote exception if one is given, else the runtime one,
     * and returns the exception left on the task.
     */
    static Exception run(RuntimeException thrown, RemoteException remote) throws Exception {
        TaskCompletion t = new TaskCompletion();
        new AutoResolveCall(0, reg(true, (r, s) -> { if (remote != null) throw remote; throw thrown; }), t, null).runOnClient(new ClientConnection(null, null));
        return t.task.exception;
    }

    @Test
    public void autoResolveCall() throws Exception {
        Object req = new Object(); Object[] seen = new Object[2];
        TaskCompletion t = new TaskCompletion();
        AutoResolveCall call = new AutoResolveCall(1, reg(true, (r, s) -> { seen[0] = r; seen[1] = s; }), t, null);
        call.runOnClient(new ClientConnection(req, null));
        // The method receives the connection's request and the TaskCompletion itself.
        assertSame(req, seen[0]); assertSame(t, seen[1]);
        PendingRequest pr = new PendingRequest();
        // Tracking with flag true stores the task under that flag.
        call.setResult(pr, true);
        assertEquals(Boolean.TRUE, pr.pending.get(t));
        t.task.setResult("done");
        // Completing the task removes its pending entry, and the result is kept on the task.
        assertTrue(pr.pending.isEmpty()); assertEquals("done", t.task.result);
    }

    @Test
    public void failuresAndRefusal() throws Exception {
        Exception e = run(null, new RemoteException("boom"));
        // A RemoteException becomes an ApiResult whose status is REMOTE_EXCEPTION, with a message
        // containing the original text.
        assertEquals(ApiResult.class, e.getClass());
        assertEquals(CommonStatusCodes.REMOTE_EXCEPTION, ((ApiResult) e).status.getStatusCode());
        assertTrue(((ApiResult) e).status.getStatusMessage().contains("boom"));
        IllegalStateException ise = new IllegalStateException();
        // Runtime exceptions are set on the task unchanged.
        assertSame(ise, run(ise, null));
        DeadObjectException dead = new DeadObjectException();
        // A DeadObjectException, though a RemoteException, is rethrown as-is rather than wrapped.
        assertSame(dead, assertThrows(DeadObjectException.class, () -> run(null, dead)));
        TaskCompletion t = new TaskCompletion();
        PendingIntent pi = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // A status carrying a pending intent fails the task with a ResolvableApiResult.
        new AutoResolveCall(0, reg(false, null), t, null).failWithStatus(new Status(6, "r", pi));
        assertTrue(t.task.exception instanceof ResolvableApiResult);
        new AutoResolveCall(2, reg(false, null), t, null);
        // With the flag false a null method is accepted; with it true, construction throws
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> new AutoResolveCall(2, reg(true, null), t, null));
    }

    @Test
    public void unregisterCall() throws Exception {
        Object key = new Object(), other = new Object();
        Map regs = new HashMap(); regs.put(key, new ListenerKey()); regs.put(other, new ListenerKey());
        TaskCompletion t = new TaskCompletion();
        // Only the holder's key is removed from the registrations, and the task completes with
        // FALSE.
        new UnregisterCall(new ListenerHolder(key), t).runOnClient(new ClientConnection(null, regs));
        assertEquals(Set.of(other), regs.keySet()); assertEquals(Boolean.FALSE, t.task.result);
    }
}
