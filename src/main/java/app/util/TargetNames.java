/*
 * Turns a target bitmask into names joined by "|".
 */
package app.util;

import java.util.StringJoiner;

/** Target bits: 1 preview, 2 video capture (the VideoCapture case of onFailure), 4 image capture. */
public final class TargetNames {
    /**
     * describe(5) gives "PREVIEW|IMAGE_CAPTURE"; 0, or a mask with only bits above 4 set, gives an
     * empty string.
     */
    public static String describe(int targets) {
        StringJoiner names = new StringJoiner("|");
        if ((targets & 1) != 0) {
            names.add("PREVIEW");
        }
        if ((targets & 2) != 0) {
            names.add("VIDEO_CAPTURE");
        }
        if ((targets & 4) != 0) {
            names.add("IMAGE_CAPTURE");
        }
        return names.toString();
    }
}
