/*
 * Fixed-size executor built on ThreadPoolExecutor.
 */
package support;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A fixed pool of the given number of threads. */
public final class ThreadPool extends ThreadPoolExecutor {
    /**
     * Core and maximum sizes are equal and the queue is unbounded, so tasks beyond the thread
     * count wait instead of being rejected.
     */
    public ThreadPool(int threads) { super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>()); }
}
