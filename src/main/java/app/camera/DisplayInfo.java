/*
 * Reads the default display's real size in pixels and also keeps a size in a field guarded by a
 * lock. computeDisplaySize asks the display every time it is called. getDisplaySize returns the
 * field under the lock, so it gives null until a caller assigns displaySize.
 */
package app.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.util.Size;
import android.view.Display;

/** The default display's size. */
public final class DisplayInfo {
    public final Object lock = new Object();
    public final Context context;
    public Size displaySize;

    public DisplayInfo(Context context) {
        this.context = context;
    }

    public Size computeDisplaySize() {
        Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        Point point = new Point();
        // getRealSize gives the full panel size, including areas that system decorations cover.
        display.getRealSize(point);
        return new Size(point.x, point.y);
    }

    public Size getDisplaySize() {
        synchronized (lock) {
            return displaySize;
        }
    }
}
