package a8;

/** A named marker. */
public final class u_2 {
    public final String name;
    public final int kind;

    public u_2(String name, int kind) { this.name = name; this.kind = kind; }
}
