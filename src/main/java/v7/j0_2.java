package v7;

/** A handle disposed by b(). */
public interface j0_2 {
    void b();
}
