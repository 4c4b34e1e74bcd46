package k7;

/** A function of three arguments. */
public interface q_2 {
    Object d(Object first, Object second, Object third);
}
