/*
 * Callback that receives the index of a cancelled slot and its context.
 */
package select;

/** A segment that disposes the slot at an index. */
public interface Segment {
    void onCancellation(int index, Object context);
}
