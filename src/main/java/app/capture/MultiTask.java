/*
 * A Runnable that carries a target, an argument and an integer selector, and whose run() casts
 * both objects to the types the selected case expects and performs that one action, so a selector
 * paired with the wrong objects ends in ClassCastException. The cases cancel scopes, notify
 * listeners, tear down camera pipeline resources and executors, prune cached camera entries by id,
 * forward values, and build GL input and output surfaces for single and dual processors. Three
 * cases hand off to private helpers that read the same two fields. Any selector outside 0 to 28
 * reaches the default case, which registers an output surface on a dual processor.
 */
package app.capture;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCaptureSession;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import base.Message;

import callbacks.SwitchCallback;

import camera.CameraContext;
import camera.CameraExecutor;
import camera.CameraKey;
import camera.CameraState;
import camera.ChangeListener;
import camera.DeliverTask;
import camera.Event;
import camera.OutputEvent;
import camera.ResourceHandle;
import camera.SurfaceInfo;
import camera.SurfaceProvider;
import camera.SurfaceRequest;

import camera2.CameraIdCollector;
import camera2.CaptureCallbackWrapper;
import camera2.PipeController;
import camera2.PresenceTracker;

import concurrent.GlExecutor;

import config.ChangeConfig;

import core.CacheCleaner;
import core.Client;
import core.ClientTracker;
import core.Host;
import core.Registration;
import core.TrackedSurface;
import core.UpdateSink;

import dispatch.SwitchConsumer;

import dualprocessing.DualGlRenderer;
import dualprocessing.DualInputSurfaceCallback;
import app.dualprocessing.DualSurfaceProcessor;

import executor.ReentrantExecutor;

import function.Consumer;

import futures.Completer;

import gl.GlUtils;

import holder.ScopeHolder;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import jobs.Job;
import jobs.Scope;
import jobs.Scopes;

import listener.ValueListener;

import org.apache.tika.embedder.ExternalEmbedder;
import org.apache.tika.parser.external.ExternalParser;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;

import pipeline.Frame;
import pipeline.FrameStage;
import pipeline.StageResources;

import processing.GlRenderer;
import processing.InputSurfaceCallback;
import app.processing.SurfaceOutput;
import app.processing.SurfaceProcessor;

import registry.CameraCache;

import relay.Relay;

import selection.Selection;

import state.StateHolder;

import text.TypefaceTarget;

import app.util.Logger;
import util.Threads;

/**
 * All fields are final, so the same task can be submitted more than once and each run repeats the
 * same action on the same objects.
 */
public final class MultiTask implements Runnable {
    public final int type;
    /**
     * Declared as Object; their real types are fixed only by the selector chosen at construction.
     */
    public final Object target, argument;

    public MultiTask(Object t, int tpe, Object a) {
        type = tpe;
        target = t;
        argument = a;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                ScopeHolder holder = (ScopeHolder) target;
                ScopeHolder other = (ScopeHolder) argument;
                // Both holders must keep a Scope in their scope field; if the first cancel throws,
                // the second scope is not cancelled.
                Scopes.cancel((Scope) holder.scope);
                Scopes.cancel((Scope) other.scope);
                break;
            }
            case 1: {
                Selection selection = (Selection) target;
                ChangeConfig config = (ChangeConfig) argument;
                // The ids are copied into a fresh set, so a null selection still calls the
                // listener, just with an empty set.
                Set<Object> ids = new HashSet<>();
                if (selection != null) {
                    ids.addAll(selection.items);
                }
                ((ChangeListener) config.listener).onChange(ids);
                break;
            }
            case 2: ((UpdateSink) argument).post((Message) target); break;
            case 3: {
                CameraContext context = (CameraContext) target;
                Completer completer = (Completer) argument;
                PipeController controller = context.controller;
                // getAndSet lets the release block run at most once per controller, even if this
                // task runs again or concurrently; later runs go straight to executor shutdown and
                // completion.
                if (!controller.released.getAndSet(true)) {
                    PresenceTracker tracker = controller.tracker;
                    tracker.active = false;
                    // current, count and pending are cleared together under the tracker lock so no
                    // reader holding that lock sees them half reset.
                    synchronized (tracker.lock) {
                        tracker.current = null;
                        tracker.count = 0;
                        tracker.pending.clear();
                    }
                    CameraIdCollector collector = controller.idCollector;
                    Log.i("PipePresenceSrc", "Stopping camera ID flow collection.");
                    // Only the caller that flips collecting from true to false cancels and clears
                    // the job, so a second stop does nothing here.
                    if (collector.collecting.compareAndSet(true, false)) {
                        Job job = collector.job;
                        if (job != null) {
                            job.cancel(null);
                        }
                        collector.job = null;
                    }
                    // The stage is read only when isInitialized reports true, so getValue is never
                    // reached for an unset value.
                    if (controller.stageResources.isInitialized()) {
                        StageResources stage = (StageResources) controller.stageResources.getValue();
                        synchronized (stage.lock) {
                            // A stage already marked released makes this throw; since released is
                            // set only after dispose returns, a throwing dispose leaves it false.
                            if (stage.released) {
                                throw new IllegalStateException("Check failed.");
                            }
                            stage.pipeline.disposableRef.get().dispose();
                            stage.released = true;
                        }
                    }
                }
                // Executor shutdown and thread quit happen only when the context owns a handler
                // thread; an executor that is not a CameraExecutor is left running.
                if (context.handlerThread != null) {
                    Executor executor = context.executor;
                    if (executor instanceof CameraExecutor) {
                        CameraExecutor cameraExecutor = (CameraExecutor) executor;
                        Object lock = cameraExecutor.lock;
                        synchronized (lock) {
                            // Checking and shutting down under the executor's lock keeps
                            // concurrent callers from racing on the same delegate.
                            if (!cameraExecutor.delegate.isShutdown()) {
                                cameraExecutor.delegate.shutdown();
                            }
                        }
                    }
                    context.handlerThread.quit();
                }
                // Signalled only after every release step, so waiters resume on a torn-down
                // context; an exception above leaves the completer unset.
                completer.set(null);
                break;
            }
            case 4: {
                ResourceHandle first = (ResourceHandle) target;
                ResourceHandle second = (ResourceHandle) argument;
                first.release();
                // The second handle may be null, the first may not.
                if (second != null) {
                    second.release();
                }
                break;
            }
            case 5: ((UpdateSink) argument).post((CameraState) target); break;
            case 6: ((SurfaceProvider) target).onSurfaceRequested((SurfaceRequest) argument); break;
            case 7: ((TypefaceTarget) target).onTypeface((Typeface) argument); break;
            case 8: {
                CacheCleaner cleaner = (CacheCleaner) target;
                Set<CameraKey> keys = (Set<CameraKey>) argument;
                CameraCache cache = cleaner.cache;
                // Must be called on the main thread; the check comes before the cache lock is
                // taken.
                Threads.checkMainThread();
                synchronized (cache.lock) {
                    // Matching compares only id, so for each given key every cached entry with
                    // that id is removed whatever else its key holds; keys with ids "1" and "2"
                    // remove all entries whose id is "1" or "2".
                    for (CameraKey key : keys) {
                        // collect first, then remove, to avoid modifying the map while iterating it
                        ArrayList<Object> matches = new ArrayList<>();
                        for (Object entryKey : cache.entries.keySet()) {
                            if (((CameraKey) entryKey).id.equals(key.id)) {
                                matches.add(entryKey);
                            }
                        }
                        int size = matches.size();
                        int i = 0;
                        while (i < size) {
                            CameraKey match = (CameraKey) matches.get(i);
                            i++;
                            cache.entries.remove(match);
                        }
                    }
                }
                break;
            }
            case 9: {
                Client client = (Client) target;
                androidx.lifecycle.Observer observer = (androidx.lifecycle.Observer) argument;
                client.getHost().getRegistry().remove(observer);
                break;
            }
            case 10: {
                Host host = (Host) target;
                Registration registration = (Registration) argument;
                host.getRegistry().add(registration);
                break;
            }
            case 11: removeListener(); break;
            case 12: reportSurfaceTermination(); break;
            case 13: ExternalEmbedder.copyStream((InputStream) target, (OutputStream) argument); break;
            case 14: {
                PendingTask task = (PendingTask) target;
                CountDownLatch latch = (CountDownLatch) argument;
                try {
                    // countDown sits in finally so a thread waiting on the latch is released even
                    // when the task throws; the exception still propagates to the caller.
                    task.run();
                } finally {
                    latch.countDown();
                }
                break;
            }
            case 15: ExternalParser.drainStream((Process) target, (InputStream) argument); break;
            case 16: AsyncProcessor.countTotal((AsyncProcessor) target, (TotalCounter) argument); break;
            case 17: ((Consumer) target).accept((Event) argument); break;
            case 18: {
                Relay relay = (Relay) target;
                // Forwards the argument unchanged to the relay's downstream.
                relay.downstream.send(argument);
                break;
            }
            case 19: {
                StateHolder holder = (StateHolder) target;
                ((ValueListener) argument).onValue(holder.value);
                break;
            }
            case 20: {
                Relay relay = (Relay) target;
                relay.downstream.send(argument);
                break;
            }
            case 21: {
                CaptureCallbackWrapper wrapper = (CaptureCallbackWrapper) target;
                CameraCaptureSession session = (CameraCaptureSession) argument;
                // Reports the sequence as aborted to the wrapped callback, passing -1 as the
                // sequence id.
                wrapper.callback.onCaptureSequenceAborted(session, -1);
                break;
            }
            case 22: ((FrameStage) target).process((Frame) argument); break;
            case 23: {
                Surface surface = (Surface) target;
                SurfaceTexture texture = (SurfaceTexture) argument;
                // The Surface is released before the SurfaceTexture it was built from.
                surface.release();
                texture.release();
                break;
            }
            case 24: {
                ReentrantExecutor executor = (ReentrantExecutor) target;
                Runnable runnable = (Runnable) argument;
                ThreadLocal flag = executor.runningFlag;
                // The flag marks this thread as running inside the executor while the runnable
                // executes; remove in finally clears it even on exception, so a reused thread does
                // not keep the mark for later work.
                flag.set(Boolean.TRUE);
                try {
                    runnable.run();
                } finally {
                    flag.remove();
                }
                break;
            }
            case 25: {
                SurfaceProcessor processor = (SurfaceProcessor) target;
                SurfaceOutput output = (SurfaceOutput) argument;
                // getSurface is given the GL executor and a consumer bound to this processor and
                // output; the returned surface is registered with the renderer and then recorded
                // against its output so it can be looked up later.
                Surface surface = output.getSurface(processor.glExecutor, new SwitchConsumer(processor, 2, output));
                processor.renderer.registerOutputSurface(surface);
                processor.outputSurfaces.put(output, surface);
                break;
            }
            case 26: openPreviewSurface(); break;
            case 27: {
                SurfaceOutput output = (SurfaceOutput) target;
                ((Consumer) ((AtomicReference) argument).get()).accept(new OutputEvent(output));
                break;
            }
            case 28: {
                DualSurfaceProcessor processor = (DualSurfaceProcessor) target;
                SurfaceRequest request = (SurfaceRequest) argument;
                processor.inputCount++;
                DualGlRenderer renderer = processor.renderer;
                boolean primary = request.primary;
                Size resolution = request.resolution;
                // Both checks must pass before a texture is created: the renderer has to be
                // initialized and this code has to be on its GL thread.
                GlUtils.checkInitialized(renderer.initialized, true);
                GlUtils.checkGlThread(renderer.glThread);
                // A primary request binds to the renderer's primary texture id, any other request
                // to the secondary one.
                int textureId = primary ? renderer.primaryTextureId : renderer.secondaryTextureId;
                SurfaceTexture texture = new SurfaceTexture(textureId);
                texture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
                Surface surface = new Surface(texture);
                request.provideSurface(surface, processor.glExecutor, new DualInputSurfaceCallback(processor, texture, surface));
                // Only the secondary texture gets a frame-available listener on the GL handler;
                // the primary texture is stored without one.
                if (primary) {
                    processor.primaryTexture = texture;
                } else {
                    processor.secondaryTexture = texture;
                    texture.setOnFrameAvailableListener(processor, processor.glHandler);
                }
                break;
            }
            // Same steps as case 25 but for a dual processor, with consumer code 3 instead of 2.
            default: {
                DualSurfaceProcessor processor = (DualSurfaceProcessor) target;
                SurfaceOutput output = (SurfaceOutput) argument;
                Surface surface = output.getSurface(processor.glExecutor, new SwitchConsumer(processor, 3, output));
                processor.renderer.registerOutputSurface(surface);
                processor.outputSurfaces.put(output, surface);
                break;
            }
        }
    }

    
    /**
     * Under the tracker lock, removes the client; when that leaves the set empty, the release
     * completer is signalled with null and both the completer and future fields are cleared.
     */
    private final void removeListener() {
        ClientTracker tracker = (ClientTracker) target;
        Client client = (Client) argument;
        synchronized (tracker.lock) {
            tracker.clients.remove(client);
            if (tracker.clients.isEmpty()) {
                tracker.releaseCompleter.set(null);
                tracker.releaseCompleter = null;
                tracker.releaseFuture = null;
            }
        }
    }

    
    /**
     * Blocks until the surface's termination future completes, then decrements the shared use
     * counter and logs it with the total. Any exception from the wait is logged with the captured
     * stack trace and rethrown as IllegalArgumentException that reports the surface's closed flag
     * and use count, read under its lock.
     */
    private final void reportSurfaceTermination() {
        TrackedSurface surface = (TrackedSurface) target;
        String stackTraceString = (String) argument;
        try {
            surface.terminationFuture.get();
            surface.logCounts(TrackedSurface.usedCount.decrementAndGet(), TrackedSurface.totalCount.get(), "Surface terminated");
        } catch (Exception e) {
            Logger.error("DeferrableSurface", "Unexpected surface termination for " + surface +
                    "\nStack Trace:\n" + stackTraceString);
            synchronized (surface.lock) {
                throw new IllegalArgumentException(String.format(
                        "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                        new Object[]{surface, surface.closed, surface.useCount}), e);
            }
        }
    }



    
    /**
     * Creates a texture on the renderer's single texture id sized to the request's resolution,
     * wraps it in a Surface, installs an info listener on the request, then hands the surface over
     * and starts listening for frames.
     */
    private final void openPreviewSurface() {
        SurfaceProcessor processor = (SurfaceProcessor) target;
        SurfaceRequest request = (SurfaceRequest) argument;
        processor.inputCount++;
        GlRenderer renderer = processor.renderer;
        GlUtils.checkInitialized(renderer.initialized, true);
        GlUtils.checkGlThread(renderer.glThread);
        int textureId = renderer.textureId;
        SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setDefaultBufferSize(request.resolution.getWidth(), request.resolution.getHeight());
        Surface surface = new Surface(surfaceTexture);
        GlExecutor glExecutor = processor.glExecutor;
        SwitchCallback callback = new SwitchCallback(processor, 5, request);
        SurfaceInfo info;
        Object lock = request.lock;
        // Installing the listener and reading the current info in one locked step means info that
        // arrived before installation is not missed; it is delivered right after on the GL
        // executor.
        synchronized (lock) {
            request.infoListener = callback;
            request.infoExecutor = glExecutor;
            info = request.surfaceInfo;
        }
        if (info != null) {
            glExecutor.execute(new DeliverTask(callback, info, 0));
        }
        request.provideSurface(surface, processor.glExecutor, new InputSurfaceCallback(processor, request, surfaceTexture, surface));
        // The frame listener is attached after the surface has been provided, and callbacks arrive
        // on the processor's GL handler.
        surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler);
    }
    
}
