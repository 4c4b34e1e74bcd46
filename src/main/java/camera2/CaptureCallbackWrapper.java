/*
 * Immutable wrapper that holds one camera2 capture callback.
 */
package camera2;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureCallbackWrapper {
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackWrapper(CameraCaptureSession.CaptureCallback callback) {
        this.callback = callback;
    }
}
