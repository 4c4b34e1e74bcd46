/*
 * Checks host-side glue to the Dart side: a message channel's codec round trip, the scanner's
 * event stream, one-shot method replies, and the biometric path that rebuilds a storage cipher.
 * Replies and events are captured as text, either in the shared log through the reply fixture or
 * in the messages the test host records, so each assertion compares one string. IncomingTask and
 * ChannelDispatcher are driven directly with integer kinds and arguments.
 */
package app.files;

import static dev.brividor.krypto_lock.TestHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.biometrics.BiometricPrompt;

import java.nio.ByteBuffer;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.camera.CameraInfo;
import app.channel.MethodReply;
import app.channel.ScanEvent;
import app.channels.BasicChannel;
import app.core.ChannelDispatcher;
import app.core.MessageCodec;
import app.core.ResultSink;
import app.scanner.CameraOpenException;
import app.scanner.NoCameraException;
import app.scanner.ScannerHandler;
import app.securestorage.CipherFactory;
import app.securestorage.ResultCallback;
import app.securestorage.StorageSession;
import app.stream.Registration;
import app.support.ReplyHolder;
import io.flutter.embedding.engine.dart.DartMessenger;
import dev.brividor.krypto_lock.MainActivity;
import dev.brividor.krypto_lock.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * Event channel name under which the scanner's handler is registered with the host.
     */
    static final String EVENTS = "dev.steenbakker.mobile_scanner/scanner/event";
    final StringBuilder log = new StringBuilder();
    /**
     * Logs each outcome as "ok <result>;", the error code plus ";", or "none;", so a whole
     * sequence compares as one string.
     */
    final MethodReply reply = new MethodReply() {
        public void success(Object result) { log.append("ok ").append(result).append(';'); }
        public void error(String code, String message, Object details) { log.append(code).append(';'); }
        public void notImplemented() { log.append("none;"); }
    };

    @Test
    public void basicChannelDecodesHandsOnAndEncodesTheReply() {
        MessageCodec codec = new MessageCodec();
        BasicChannel channel = new BasicChannel("basic", codec);
        ByteBuffer[] sent = new ByteBuffer[1];
        new ChannelDispatcher((app.core.MessageHandler) (m, r) -> r.reply(m + "!"), channel, 1, false)
                .onMessage(codec.encodeMessage("hi"), r -> sent[0] = r);
        // The handler's reply is encoded with the same codec, so "hi!" arrives as a JSON string.
        assertEquals("\"hi!\"", DartMessenger.text(sent[0]));
        new ChannelDispatcher((app.core.MessageHandler) (m, r) -> { throw new IllegalStateException(); }, channel, 1, false)
                .onMessage(codec.encodeMessage("hi"), r -> sent[0] = r);
        // When the handler throws, the reply callback still runs, but with null.
        assertNull(sent[0]);
    }

    @Test
    public void scannerEventsReachDartOnlyWhileListening() {
        MainActivity activity = TestHost.start(null);
        ChannelDispatcher scanner = (ChannelDispatcher) ((Registration) TestHost.dart(activity).handlers.get(EVENTS)).handler;
        // Listening is answered with a single null result.
        assertEquals("[null]", call(activity, EVENTS, "listen", null));
        new IncomingTask(scanner, 2, "code").run();
        // Kind 3 sends an error envelope holding the barcode error code, the message "bad" and
        // null details.
        new IncomingTask(scanner, 3, "bad").run();
        ReplyHolder holder = new ReplyHolder();
        // Points the holder at the dispatcher's own sink, so kind 4 scan events go out on the same
        // stream as a name/data map.
        holder.sink = (ResultSink) scanner.primary;
        new IncomingTask(holder, 4, new ScanEvent("barcode", List.of("x"))).run();
        assertEquals(EVENTS + ": [\"code\"]\n" + EVENTS + ": [\"MOBILE_SCANNER_BARCODE_ERROR\",\"bad\",null]\n"
                + EVENTS + ": [{\"name\":\"barcode\",\"data\":[\"x\"]}]", TestHost.sent(activity));
        // After cancel, every later event path is dropped, and the host's sent list stays at
        // three.
        call(activity, EVENTS, "cancel", null);
        new IncomingTask(scanner, 2, "code").run();
        new IncomingTask(holder, 4, new ScanEvent("barcode", List.of("x"))).run();
        // Even a fresh dispatcher that uses the old sink sends nothing once the stream is
        // cancelled.
        new IncomingTask(new ChannelDispatcher(null, 3, holder.sink), 3, "bad").run();
        assertEquals(3, TestHost.dart(activity).sent.size());
    }

    @Test
    public void scannerRepliesAreAnsweredOnce() {
        ScannerHandler handler = new ScannerHandler();
        handler.reply = reply;
        new IncomingTask(handler, 5, List.of("a")).run();
        // The first answer clears handler.reply, so the second result is dropped; the field is
        // reset below for the same reason.
        new IncomingTask(handler, 5, List.of("b")).run();
        handler.reply = reply;
        new IncomingTask(handler, 6, "failed").run();
        // Again only the first failure is answered.
        new IncomingTask(handler, 6, "failed").run();
        // Kind 7 turns CameraInfo into a map; width and height come out as doubles, 640.0 and
        // 480.0.
        new IncomingTask(reply, 7, new CameraInfo(7, 640, 480, 1, true, 90, 0, 2, 1)).run();
        for (Exception e : new Exception[] {new app.scanner.AlreadyStartedException(), new CameraOpenException(),
                new NoCameraException(), new RuntimeException()}) {
            // Kind 99 maps each exception type to its own error code; anything else gets the
            // generic code.
            new IncomingTask(e, 99, reply).run();
        }
        // Kind 1 calls the listener even with a null argument.
        new IncomingTask((app.listeners.ResultListener) e -> log.append("event;"), 1, null).run();
        assertEquals("ok {name=barcode, data=[a]};MOBILE_SCANNER_BARCODE_ERROR;ok {textureId=7, size={width=640.0, height=480.0}, "
                + "naturalDeviceOrientation=1, handlesCropAndRotation=true, sensorOrientation=90, currentTorchState=0, "
                + "numberOfCameras=2, cameraDirection=1};MOBILE_SCANNER_ALREADY_STARTED_ERROR;MOBILE_SCANNER_CAMERA_ERROR;"
                + "MOBILE_SCANNER_NO_CAMERA_ERROR;MOBILE_SCANNER_GENERIC_ERROR;event;", log.toString());
    }

    @Test
    public void biometricResultRebuildsTheStorageCipher() throws Exception {
        ResultCallback callback = new ResultCallback() {
            public void onSuccess(Object result) { log.append("success;"); }
            public void onException(Exception e) { log.append(e.getClass().getSimpleName()).append(';'); }
        };
        StorageSession session = new StorageSession(java.util.Map.of("k", "v"), new CipherFactory());
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        ChannelDispatcher prompt = new ChannelDispatcher(callback, session, 11, false);
        // A success carrying a crypto object rebuilds the session cipher from that cipher and the
        // session's options, then reports success.
        prompt.onSuccess(result(new BiometricPrompt.CryptoObject(cipher)));
        assertEquals(cipher, session.cipher.cipher);
        assertEquals(session.options, session.cipher.options);
        // Without a crypto object the success path fails, and the NullPointerException goes to
        // onException instead.
        prompt.onSuccess(result(null));
        prompt.onException(new IllegalStateException());
        assertEquals("success;NullPointerException;IllegalStateException;", log.toString());
    }

    /**
     * Builds an AuthenticationResult reflectively from the given crypto object and an int of 1.
     */
    static BiometricPrompt.AuthenticationResult result(BiometricPrompt.CryptoObject crypto) {
        return ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult.class,
                ClassParameter.from(BiometricPrompt.CryptoObject.class, crypto), ClassParameter.from(int.class, 1));
    }
}
