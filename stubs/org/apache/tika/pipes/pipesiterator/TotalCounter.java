// Stand-in: org.apache.tika's TotalCounter; no served Tika jar holds it.
package org.apache.tika.pipes.pipesiterator;

public final class TotalCounter {
    public long total;
}
