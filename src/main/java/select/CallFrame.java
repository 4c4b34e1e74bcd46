package c7;

/** The call frame a select runs in. */
public interface h {
}
