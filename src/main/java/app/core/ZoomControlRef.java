/*
 * Reports a camera's zoom limits and active array, and applies or clears a zoom ratio through a
 * RequestControl, returning a Deferred that completes with the change.
 */
package app.core;

import android.graphics.Rect;

import app.async.Deferred;
import app.camera.RequestControl;

/** A camera's zoom control: the ratio range, applying and clearing a ratio, and the sensor's active array. */
public interface ZoomControlRef {
    float getMinZoomRatio();

    float getMaxZoomRatio();

    Deferred applyZoomRatio(float zoomRatio, RequestControl control);

    Deferred clearZoom(RequestControl control);

    Rect getActiveArraySize();
}
