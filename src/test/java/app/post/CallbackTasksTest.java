/*
 * Checks ChannelDispatcher as a callback forwarder, and the MultiTask runnables, under
 * Robolectric. Font results are posted through the executor's main-looper Handler and only reach
 * the callbacks after the looper idles. Errors clear the pending call and go to the reporter.
 * Results posted to the scanner event channel are held until the main thread runs and are only
 * sent once Dart listens. The stream tasks run on in-memory streams, a real child process and a
 * counter.
 */
package app.post;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Handler;

import app.capture.MultiTask;
import app.core.ChannelDispatcher;
import app.core.MethodCodec;
import app.exec.CallbackExecutor;
import app.fonts.FontResult;
import app.plugin.PendingCall;
import app.reporting.Reporter;
import app.results.CallResult;
import app.text.Callbacks;

import io.flutter.embedding.engine.dart.DartMessenger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackTasksTest {
    /**
     * Records every callback argument in order, so tests can assert both content and sequence.
     */
    static class Cb extends Callbacks {
        List<Object> got = new ArrayList<>();
        public void onTypeface(Typeface t) { got.add(t); }
        public void onFailure(int c) { got.add(c); }
    }

    // Typeface on status 0, else the code, via the executor; MultiTask 7.
    @Test
    public void fontCallbacks() {
        var cb = new Cb();
        var d = new ChannelDispatcher(cb, new CallbackExecutor(new Handler(getMainLooper())), 0, false);
        d.onFontRetrieved(new FontResult(Typeface.DEFAULT_BOLD, 0));
        d.onFontRetrieved(new FontResult(null, 3));
        // Nothing has arrived yet because delivery waits for the main looper.
        assertTrue(cb.got.isEmpty());
        shadowOf(getMainLooper()).idle();
        // Status 0 delivers the typeface, while status 3 delivers the code 3 instead.
        assertEquals(List.of(Typeface.DEFAULT_BOLD, 3), cb.got);
        // Selector 7 calls onTypeface during run itself; no looper idle is needed before the
        // assertion.
        new MultiTask(cb, 7, Typeface.SERIF).run();
        assertSame(Typeface.SERIF, cb.got.get(2));
    }

    // onError; postResult reaches a listening sink on the main thread.
    @Test
    public void onErrorAndPostResult() throws Exception {
        // onError deactivates the pending call, drops its stored result and reports the message.
        var p = new PendingCall();
        p.active = true; p.result = new CallResult(null, 1, null);
        var msgs = new ArrayList<String>();
        new ChannelDispatcher(p, (Reporter) msgs::add, 0, false).onError("boom");
        assertFalse(p.active); assertNull(p.result); assertEquals(List.of("boom"), msgs);
        var m = new DartMessenger();
        var d = new ChannelDispatcher(m);
        String ch = "dev.steenbakker.mobile_scanner/scanner/event";
        // Posted before any listener subscribes, and never replayed: only the later result appears
        // in sent.
        d.postResult(Map.of("a", 1));
        shadowOf(getMainLooper()).idle();
        m.fromDart(ch, new MethodCodec().encodeMethodCall(new ChannelDispatcher("listen", null, 0, false)), r -> {});
        // Posted from a worker thread. sent stays empty until the main looper idles, so the send
        // happens on the main thread.
        Thread t = new Thread(() -> d.postResult(Map.of("b", 2)));
        t.start(); t.join();
        assertTrue(m.sent.isEmpty());
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(ch + ": [{\"b\":2}]"), m.sent);
    }

    // 13 copies, 15 drains a process's output, 16 counts the tasks.
    @Test
    public void streamTasks() throws Exception {
        var out = new ByteArrayOutputStream();
        // Selector 13 copies the input stream into the output stream.
        new MultiTask(new ByteArrayInputStream("abc".getBytes()), 13, out).run();
        assertEquals("abc", out.toString());
        // Starts a real seq process, so the host needs that command. Selector 15 reads its output
        // to the end, so the next read returns -1.
        Process p = new ProcessBuilder("seq", "99999").start();
        new MultiTask(p, 15, p.getInputStream()).run();
        assertEquals(-1, p.getInputStream().read());
        var c = new TotalCounter();
        // Selector 16 counts the three items into the TotalCounter.
        new MultiTask(new AsyncProcessor(List.of(1, 2, 3)), 16, c).run();
        assertEquals(3, c.total);
    }
}
