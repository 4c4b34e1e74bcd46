package app.value;

/** A value a successful result carries. */
public interface Value {
}
