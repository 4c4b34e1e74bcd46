/*
 * Holds an atomic flag and a job slot for collecting camera ids.
 */
package camera2;

import java.util.concurrent.atomic.AtomicBoolean;

import jobs.Job;

public final class CameraIdCollector {
    public final AtomicBoolean collecting = new AtomicBoolean();
    public Job job;
}
