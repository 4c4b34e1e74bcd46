/*
 * Defers the camera's high-speed size query into a Lazy built for SYNCHRONIZED mode, and
 * intersects lists of sizes.
 */
package app.highspeed;

import android.util.Range;

import java.util.ArrayList;
import java.util.List;

import app.cameracore.CameraInfo;
import app.result.Lazies;
import app.result.Lazy;
import app.result.LazyThreadSafetyMode;

public final class HighSpeedResolver {
    public static final Range DEFAULT_RANGE = new Range<>(120, 120);
    public final Lazy supportedSizes;

    public HighSpeedResolver(CameraInfo cameraInfo) {
        supportedSizes = Lazies.lazy(LazyThreadSafetyMode.SYNCHRONIZED, cameraInfo::getHighSpeedSizes);
    }

    // The sizes found in every list, in the first list's order.
    public static List filterSizes(List sizeLists) {
        ArrayList common = new ArrayList<>();
        // No lists means no common sizes, so the result is empty rather than unrestricted.
        if (sizeLists.isEmpty()) {
            return common;
        }
        // Copying the first list and then retaining against every list, the first included, keeps
        // the first list's order and any duplicates it has; for example, [A,B,C] and [C,A] give
        // [A,C].
        common.addAll((List) sizeLists.get(0));
        for (Object sizes : sizeLists) {
            common.retainAll((List) sizes);
        }
        return common;
    }
}
