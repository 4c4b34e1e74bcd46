/*
 * Answers whether a camera session configuration is supported and returns the answer in a
 * DeadKeyComposer's pendingDeadKey: 1 for supported, 2 for not supported. Mode 1 asks a camera
 * device setup object directly, while mode 0 asks a list of checkers in order and returns the
 * first nonzero answer, or 0 if none gives one.
 */
package app.session;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.ArrayList;

public final class SessionSupportChecker {
    public final int mode;
    public final Object impl;

    public SessionSupportChecker(ArrayList checkers) {
        mode = 0;
        impl = checkers;
    }

    public SessionSupportChecker(CameraManager m, String x) throws CameraAccessException {
        mode = 1;
        // Any CameraAccessException from obtaining the setup object propagates out of the
        // constructor.
        impl = m.getCameraDeviceSetup(x);
    }

    public final DeadKeyComposer checkSupport(SessionConfiguration c) throws CameraAccessException {
        switch (mode) {
            case 0:
                // Each element must itself be a SessionSupportChecker; an empty list or all-zero
                // answers give a result of 0.
                for (Object o : (ArrayList) impl) {
                    DeadKeyComposer e = ((SessionSupportChecker)o).checkSupport(c);
                    if (e.pendingDeadKey != 0) {
                        return e;
                    }
                }
                return new DeadKeyComposer(0);
            default: {
                // Only this mode can produce 1 or 2, so a nonzero result always traces back to a
                // device setup query.
                int supported = ((CameraDevice.CameraDeviceSetup)impl)
						.isSessionConfigurationSupported(c) ?
                        1 :
                        2;
                String property = System.getProperty("ro.build.date.utc");
                if (property != null) {
                    try {
                        Long.parseLong(property);
                    } catch (NumberFormatException e) {
                        // ignored
                    }
                }
                return new DeadKeyComposer(supported);
            }
        }
    }
}
