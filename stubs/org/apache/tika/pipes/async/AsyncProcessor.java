// Stand-in: org.apache.tika's AsyncProcessor with member countTotal(AsyncProcessor, TotalCounter); no served Tika jar holds it.
package org.apache.tika.pipes.async;

import org.apache.tika.pipes.pipesiterator.TotalCounter;

public final class AsyncProcessor {
    public final Iterable<?> tasks;

    public AsyncProcessor(Iterable<?> tasks) {
        this.tasks = tasks;
    }

    /** Counts the processor's tasks into the counter's total. */
    public static void countTotal(AsyncProcessor processor, TotalCounter counter) {
        for (Object task : processor.tasks) {
            counter.total++;
        }
    }
}
