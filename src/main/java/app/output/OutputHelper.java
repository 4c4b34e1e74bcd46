/*
 * Picks output sizes from a camera's size table. getSupportedSizes needs the CameraInfo
 * constructor, because the other constructor leaves cameraInfo null.
 */
package app.output;

import android.util.Size;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.cameracore.CameraInfo;
import app.cameracore.UseCaseConfig;

public final class OutputHelper {
    public Object target;
    public CameraInfo cameraInfo;
    public Size sensorSize;

    public OutputHelper(Object target) {
        this.target = target;
    }

    public OutputHelper(CameraInfo cameraInfo, Size sensorSize) {
        this.cameraInfo = cameraInfo;
        this.sensorSize = sensorSize;
    }

    // The camera's sizes for the config's format that fit the sensor (when known), largest first.
    public List getSupportedSizes(UseCaseConfig config) {
        // A format with no entry gives an empty list rather than null.
        List sizes = (List) cameraInfo.getOutputSizes().getOrDefault(config.getInputFormat(), new ArrayList<>());
        ArrayList<Size> result = new ArrayList<>();
        for (Object item : sizes) {
            Size size = (Size) item;
            // Each side is checked separately and the bounds are inclusive: with a 1920x1080
            // sensor, 1920x1080 stays and 2560x1440 is dropped. A null sensor size keeps every
            // size.
            if (sensorSize == null || size.getWidth() <= sensorSize.getWidth() && size.getHeight() <= sensorSize.getHeight()) {
                result.add(size);
            }
        }
        // Area is computed as a long so large sizes cannot overflow an int; 1920x1080 (2,073,600)
        // sorts before 1280x720 (921,600).
        result.sort(Comparator.comparingLong((Size s) -> (long) s.getWidth() * s.getHeight()).reversed());
        return result;
    }
}
