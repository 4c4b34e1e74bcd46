/*
 * Exposes a camera's id, sensor rectangle, output sizes per format and high-speed sizes, all
 * through raw collection types.
 */
package app.cameracore;

import android.graphics.Rect;

import java.util.List;
import java.util.Map;

/** The camera as its caller describes it; output sizes are keyed by image format. */
public interface CameraInfo {
    String getCameraId();

    Rect getSensorRect();

    Map getOutputSizes();

    List getHighSpeedSizes();
}
