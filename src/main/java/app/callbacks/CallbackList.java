/*
 * Holds capture session state callbacks in the list it is given; the constructor keeps that list
 * itself and does not copy it.
 */
package app.callbacks;

import android.hardware.camera2.CameraCaptureSession;

import java.util.List;

/** The registered capture session state callbacks. */
public final class CallbackList {
    public final List<CameraCaptureSession.StateCallback> callbacks;

    public CallbackList(List<CameraCaptureSession.StateCallback> callbacks) {
        this.callbacks = callbacks;
    }
}
