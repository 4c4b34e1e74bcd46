/*
 * Converts a Rect to a Size of its width and height, dropping its position.
 */
package app.geometry;

import android.graphics.Rect;
import android.util.Size;

public abstract class Rects {
    public static Size toSize(Rect rect) {
        return new Size(rect.width(), rect.height());
    }
}
