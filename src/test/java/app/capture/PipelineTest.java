/*
 * Drives the camera pipeline classes under Robolectric, mostly through MultiTask and
 * ChannelDispatcher, whose integer kind selects the behaviour under test. Two shadows make hidden
 * state visible: ST records the default buffer size set on a SurfaceTexture, and SM answers
 * session-support queries with true only for camera id "0". Work posted to the main looper runs
 * only when idle drains it, so a test can check state before and after posted tasks. Each test
 * builds its own objects, sets their public fields directly and inspects those fields afterwards.
 */
package app.capture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.*;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.*;
import android.util.Size;
import android.view.Surface;
import app.core.ChannelDispatcher;
import app.processing.*;
import app.session.SessionSupportChecker;
import camera.*;
import camera2.*;
import core.*;
import futures.Completer;
import java.util.*;
import java.util.concurrent.*;
import jobs.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import pipeline.*;
import processing.GlRenderer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PipelineTest.ST.class, PipelineTest.SM.class})
public class PipelineTest {
    @Implements(SurfaceTexture.class)
    public static class ST extends ShadowSurfaceTexture {
        int size;
        /**
         * Packs width and height into one int, so one assertion checks both: 640x480 becomes
         * 640*10000+480 = 6400480.
         */
        @Implementation protected void setDefaultBufferSize(int w, int h) { size = w * 10000 + h; }
    }

    @Implements(CameraManager.class)
    public static class SM extends ShadowCameraManager {
        @Implementation protected CameraDevice.CameraDeviceSetup getCameraDeviceSetup(String id) {
            return new CameraDevice.CameraDeviceSetup() {
                public CaptureRequest.Builder createCaptureRequest(int t) { return null; }
                public CameraCharacteristics getSessionCharacteristics(SessionConfiguration c) { return null; }
                // Only camera id "0" reports support, which gives sessionSupportChecker one
                // supported and one unsupported camera.
                public boolean isSessionConfigurationSupported(SessionConfiguration c) { return id.equals("0"); }
                public void openCamera(Executor e, CameraDevice.StateCallback s) {}
                public String getId() { return id; }
            };
        }
    }

    final Handler h = new Handler(Looper.getMainLooper());
    static SurfaceOutput out() { return new SurfaceOutput(new Surface(new SurfaceTexture(1))); }
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    // Follows a Surface to its SurfaceTexture and reads the size recorded by that texture's ST
    // shadow.
    static int size(Object s) { return ((ST) org.robolectric.shadow.api.Shadow.extract(shadowOf((Surface) s).getSurfaceTexture())).size; }
    static <R extends GlRenderer> R gl(R r) { r.initialized = true; r.glThread = Thread.currentThread(); return r; }
    // Shorthand for building a MultiTask of the given kind and running it at once on the calling
    // thread.
    static void run(Object t, int k, Object a) { new MultiTask(t, k, a).run(); }

    @Test public void surfaceProcessorHandOff() {
        var p = new SurfaceProcessor(new GlRenderer(), h); var d = new ChannelDispatcher(null, new app.output.OutputHelper(p), 19, false);
        SurfaceOutput o = out(), b = out(), c = out();
        // o registers once its posted work drains. b's posted work only runs after released is
        // set. c comes after release and is closed without draining the looper at all.
        d.onSuccess(o); idle(); d.onSuccess(b); p.released.set(true); idle(); d.onSuccess(c);
        // Only o reaches the renderer, and the processor maps o to its own surface; b and c are
        // closed.
        assertTrue(p.renderer.outputSurfaces.equals(Set.of(o.surface)) && p.outputSurfaces.get(o) == o.surface && b.closed && c.closed);
        // Kind 27 with o's own listener closes o and removes it from both the processor map and
        // the renderer set.
        run(o, 27, o.listener);
        assertTrue(o.closed && p.outputSurfaces.isEmpty() && p.renderer.outputSurfaces.isEmpty());
        // Kind 30 with a NodeHolder repeats the same hand-off for the dual processor and its
        // renderer.
        var q = new app.dualprocessing.DualSurfaceProcessor(new dualprocessing.DualGlRenderer(), h);
        d = new ChannelDispatcher(null, new app.nodes.NodeHolder(q), 30, false);
        d.onSuccess(o = out()); idle();
        assertTrue(q.renderer.outputSurfaces.equals(Set.of(o.surface)) && q.outputSurfaces.get(o) == o.surface);
    }

    @Test public void surfaceProcessorFailure() {
        for (int k : new int[]{19, 30}) {
            // With OutputConfig(2), a cancellation logs at priority 3 (Log.DEBUG) and any other
            // failure at 5 (Log.WARN).
            var v = new ChannelDispatcher(new OutputConfig(2), null, k, false);
            v.onFailure(new CancellationException()); v.onFailure(new Exception());
            // With OutputConfig(1), even a cancellation logs at warning priority, which gives the
            // expected 3, 5, 5.
            new ChannelDispatcher(new OutputConfig(1), null, k, false).onFailure(new CancellationException());
            // Kind 19 logs under SurfaceProcessorNode, kind 30 under the same tag prefixed with
            // Dual.
            var l = ShadowLog.getLogsForTag((k == 19 ? "" : "Dual") + "SurfaceProcessorNode");
            assertEquals(List.of(3, 5, 5), l.stream().map(i -> i.type).toList());
        }
    }

    @Test public void surfaceProcessorInputs() {
        Object[] got = new Object[2];
        // Captures the surface and the release callback that the processor hands to the requester.
        SurfaceRequest.Requester rq = (s, e, cb) -> { got[0] = s; got[1] = cb; };
        var p = new SurfaceProcessor(gl(new GlRenderer()), h);
        run(p, 26, new SurfaceRequest(new Size(640, 480), true, rq));
        // The request's 640x480 size became the texture's default buffer size, recorded as
        // 6400480.
        assertEquals(6400480, size(got[0]));
        ((function.Consumer) got[1]).accept(null); assertFalse(((Surface) got[0]).isValid());
        var q = new app.dualprocessing.DualSurfaceProcessor(gl(new dualprocessing.DualGlRenderer()), h);
        run(q, 28, new SurfaceRequest(new Size(320, 240), false, rq));
        // The dual path sets the 320x240 size too; with the flag false, primaryTexture stays null.
        assertTrue(size(got[0]) == 3200240 && q.primaryTexture == null);
    }

    @Test public void multiTaskStop() throws Exception {
        var tr = new PresenceTracker(); tr.active = true; tr.count = 2;
        var col = new CameraIdCollector(); col.collecting.set(true);
        var job = col.job = new Job(); int[] n = {0};
        // n counts how often the pipeline is closed; the synchronized lazy holder supplies st.
        var st = new StageResources(new CameraPipeline(() -> n[0]++)); var lazy = new app.result.SynchronizedLazyImpl(() -> st);
        var ex = Executors.newSingleThreadExecutor(); var ht = new HandlerThread("c"); ht.start(); var c = new Completer();
        var t = new MultiTask(new CameraContext(new PipeController(tr, col, lazy), new CameraExecutor(ex), ht), 3, c);
        // The lazy value is created first so the stop has resources to release. Running twice
        // checks that the pipeline is still closed only once, and join waits for the handler
        // thread to quit.
        lazy.getValue(); t.run(); t.run(); ht.join(5000);
        // One stop deactivates the tracker and zeroes its count, and cancels and clears the
        // collector's job. It also closes the pipeline once, marks the resources released, shuts
        // the executor down, quits the handler thread and completes the completer.
        assertTrue(!tr.active && tr.count == 0 && !ht.isAlive()
                && job.cancelled && col.job == null && n[0] == 1 && st.released && ex.isShutdown() && c.future.isDone());
    }

    @Test public void multiTaskLifecycle() {
        var cache = new registry.CameraCache(); var k = new CameraKey("1");
        cache.entries.putAll(Map.of(new CameraKey("0"), 1, new CameraKey("0"), 2, k, 3));
        // Both entries keyed "0" are gone after kind 8, though a fresh CameraKey("0") is passed
        // in; only k's entry remains.
        run(new CacheCleaner(cache), 8, Set.of(new CameraKey("0"))); assertEquals(Set.of(k), cache.entries.keySet());
        var ct = new ClientTracker(); Client x = () -> null, y = () -> null; ct.clients.addAll(List.of(x, y));
        var rc = ct.releaseCompleter = new Completer(); ct.releaseFuture = rc.future;
        // Removing the last client with kind 11 completes the release future and clears both
        // release fields.
        run(ct, 11, x); run(ct, 11, y);
        assertTrue(rc.future.isDone() && ct.releaseCompleter == null && ct.releaseFuture == null);
        // The count starts at 3; a completed termination future logs a termination message under
        // DeferrableSurface.
        TrackedSurface.usedCount.set(3); run(new TrackedSurface(CompletableFuture.completedFuture(null)), 12, "");
        assertTrue(ShadowLog.getLogsForTag("DeferrableSurface").get(0).msg.startsWith("Surface term"));
        // A failed termination future surfaces as IllegalArgumentException. Across both runs the
        // count drops by one in total, ending at 2.
        assertThrows(IllegalArgumentException.class, new MultiTask(new TrackedSurface(CompletableFuture.failedFuture(new Error())), 12, "")::run);
        assertEquals(2, TrackedSurface.usedCount.get());
        var latch = new CountDownLatch(1); Runnable boom = () -> { throw new Error(); };
        // The task's Error propagates, yet the latch is still counted down.
        assertThrows(Error.class, new MultiTask((PendingTask) boom::run, 14, latch)::run);
        assertEquals(0, latch.getCount());
        var re = new executor.ReentrantExecutor(); Object[] seen = {null};
        // Kind 24 sets the running flag while the task runs and resets it to null afterwards, even
        // when the task throws.
        run(re, 24, (Runnable) () -> seen[0] = re.runningFlag.get());
        assertThrows(Error.class, new MultiTask(re, 24, boom)::run);
        assertTrue(seen[0] == Boolean.TRUE && re.runningFlag.get() == null);
    }

    @Test public void multiTaskOneLiners() {
        // Kind 0 cancels the jobs of both scopes, the target's and the argument's.
        Job j = new Job(), k = new Job(); run(new holder.ScopeHolder(new Scope(j)), 0, new holder.ScopeHolder(new Scope(k)));
        assertTrue(j.cancelled && k.cancelled);
        // A null target with a listener-less ChangeConfig fails with NullPointerException.
        assertThrows(NullPointerException.class, () -> run(null, 1, new config.ChangeConfig(null)));
        Object m = new base.Message(), cs = new CameraState(), sr = new SurfaceRequest(null, true, null), ev = new camera.Event(),
                r = new Registration(), f = new Frame(), obs = (androidx.lifecycle.Observer<Object>) value -> { };
        List<Object> got = new ArrayList<>(), reg = new ArrayList<>(List.of(obs));
        ResourceHandle rh = () -> got.add(0); Host host = () -> reg;
        // Kind 1 gives the listener the selection's items as a Set, which is why the first
        // expected entry is Set.of(m, cs).
        run(new selection.Selection(List.of(m, cs)), 1, new config.ChangeConfig((ChangeListener) got::add));
        // The two kind-4 runs add three zeros: one for the null argument, and two when rh is both
        // target and argument.
        run(m, 2, (UpdateSink) got::add); run(cs, 5, (UpdateSink) got::add); run(rh, 4, null); run(rh, 4, rh);
        // Kind 10 adds r to the host's list and kind 9 removes the observer, so reg ends holding
        // only r.
        run((SurfaceProvider) got::add, 6, sr); run(host, 10, r); run((Client) () -> host, 9, obs);
        run((function.Consumer) got::add, 17, ev); run(new relay.Relay(got::add), 18, 1);
        run(new state.StateHolder(2), 19, (listener.ValueListener) got::add);
        run(new relay.Relay(got::add), 20, 3); run((FrameStage) got::add, 22, f);
        // Kind 21 reports an aborted capture sequence with id -1.
        run(new CaptureCallbackWrapper(new CameraCaptureSession.CaptureCallback() {
            public void onCaptureSequenceAborted(CameraCaptureSession s, int i) { got.add(i); } }), 21, null);
        assertTrue(got.equals(List.of(Set.of(m, cs), m, cs, 0, 0, 0, sr, ev, 1, 2, 3, f, -1)) && reg.equals(List.of(r)));
    }

    @Test public void sessionSupportChecker() throws Exception {
        var cm = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        // The checker for id "0" reports 1, based on SM's support answer.
        var yes = new SessionSupportChecker(cm, "0"); assertEquals(1, yes.checkSupport(null).pendingDeadKey);
        var l = new ArrayList(List.of(new SessionSupportChecker(new ArrayList()), new SessionSupportChecker(cm, "1"), yes));
        // A checker over a list holding an empty checker, an unsupported id "1" and the supported
        // checker reports 2.
        assertEquals(2, new SessionSupportChecker(l).checkSupport(null).pendingDeadKey);
    }
}
