package app.geometry;

import android.graphics.Rect;
import android.util.Size;

public final class Rects {
    private Rects() { }

    public static Size toSize(Rect rect) {
        return new Size(rect.width(), rect.height());
    }
}
