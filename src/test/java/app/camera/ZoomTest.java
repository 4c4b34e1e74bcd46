/*
 * Runs ChannelDispatcher under Robolectric in two roles. In the first it is a zoom controller over
 * camera characteristics; in the second it forwards capture-session state changes to a list of
 * callbacks. Each case fills in shadowed characteristics through shadowOf, so it controls exactly
 * which keys the camera reports. Zoom checks read the parameters collected in a RequestControl.
 * The fan-out check records every callback call in one list, which tests both the order and the
 * session argument.
 */
package app.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.util.Range;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import app.callbacks.CallbackList;
import app.core.ChannelDispatcher;
import app.metadata.CameraPropertiesImpl;

@RunWith(RobolectricTestRunner.class)
public class ZoomTest {
    /**
     * Fixes the zoom range at 1 to 8. The characteristics only reach the dispatcher through the
     * camera handle, where they decide override support and the active array.
     */
    static ChannelDispatcher zoom(CameraCharacteristics c) {
        return new ChannelDispatcher(new Range<>(1f, 8f), 0, new CameraHandle(new CameraPropertiesImpl(c)));
    }

    // Range ends, inside/outside the range, override only when listed, clear removes both.
    @Test
    public void zoom() throws Exception {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Listing override value 1 is what makes applyZoomRatio also write
        // CONTROL_SETTINGS_OVERRIDE. The last part lists only 0 and expects no override key.
        shadowOf(c).set(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES, new int[]{0, 1});
        ChannelDispatcher z = zoom(c);
        assertEquals(1f, z.getMinZoomRatio(), 0f);
        assertEquals(8f, z.getMaxZoomRatio(), 0f);
        RequestControl rc = new RequestControl();
        // Both ends are inclusive: 1 and 8 are accepted and written unchanged, as is 2.5.
        for (float r : new float[]{1f, 8f, 2.5f}) {
            assertTrue(z.applyZoomRatio(r, rc).isDone());
            assertEquals(r, rc.parameters.get(CaptureRequest.CONTROL_ZOOM_RATIO));
        }
        assertEquals(1, rc.parameters.get(CaptureRequest.CONTROL_SETTINGS_OVERRIDE));
        // NaN fails the range check just like 0.99 and 8.01. A rejected ratio leaves the last
        // accepted one, 2.5, in place.
        for (float r : new float[]{0.99f, 8.01f, Float.NaN}) {
            assertThrows(IllegalArgumentException.class, () -> z.applyZoomRatio(r, rc));
        }
        assertEquals(2.5f, rc.parameters.get(CaptureRequest.CONTROL_ZOOM_RATIO));
        // Clearing removes both the ratio and the override key, which leaves the parameters empty.
        assertTrue(z.clearZoom(rc).isDone());
        assertTrue(rc.parameters.isEmpty());
        CameraCharacteristics none = ShadowCameraCharacteristics.newCameraCharacteristics();
        RequestControl rc2 = new RequestControl();
        // Applied while no overrides key is reported at all; the next call overwrites its ratio.
        zoom(none).applyZoomRatio(2f, rc2);
        shadowOf(none).set(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES, new int[]{0});
        zoom(none).applyZoomRatio(3f, rc2);
        // Overrides listing only 0 still let the ratio through, but no override entry is written.
        assertEquals(3f, rc2.parameters.get(CaptureRequest.CONTROL_ZOOM_RATIO));
        assertFalse(rc2.parameters.containsKey(CaptureRequest.CONTROL_SETTINGS_OVERRIDE));
    }

    // The camera's active array; none reported fails.
    @Test
    public void activeArraySize() {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        // With no active array reported, getActiveArraySize throws NullPointerException instead of
        // returning a default.
        assertThrows(NullPointerException.class, () -> zoom(c).getActiveArraySize());
        shadowOf(c).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        assertEquals(new Rect(0, 0, 4000, 3000), zoom(c).getActiveArraySize());
    }

    // Each state change reaches every registered callback with the wrapper.
    @Test
    public void stateFanOut() {
        List<String> seen = new ArrayList<>();
        List<CameraCaptureSession.StateCallback> cbs = new ArrayList<>();
        // Each callback must receive this wrapper, not the raw "x" passed to the dispatcher.
        CaptureSessionWrapper w = new CaptureSessionWrapper();
        for (String id : new String[]{"a", "b"}) {
            cbs.add(new CameraCaptureSession.StateCallback() {
                public void onConfigured(CameraCaptureSession s) { seen.add(id + "configured" + (s == w)); }
                public void onConfigureFailed(CameraCaptureSession s) { seen.add(id + "failed" + (s == w)); }
                public void onClosed(CameraCaptureSession s) { seen.add(id + "closed" + (s == w)); }
            });
        }
        ChannelDispatcher d = new ChannelDispatcher(new CallbackList(cbs), 0, w);
        d.onConfigured("x");
        d.onConfigureFailed("x");
        d.onClosed("x");
        // For each event the callbacks run in list order, so a's entry always comes before b's,
        // and every session argument is the wrapper.
        assertEquals(List.of("aconfiguredtrue", "bconfiguredtrue", "afailedtrue", "bfailedtrue", "aclosedtrue", "bclosedtrue"), seen);
    }
}
