package a8;

/** A segment that disposes the slot at an index. */
public interface s_2 {
    void h(int index, Object context);
}
