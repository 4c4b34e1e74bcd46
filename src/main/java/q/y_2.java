package q;

public abstract class y_2 {
    /** Joins two labelled numbers: first label, a, second label, b. */
    public static String e(int a, int b, String firstLabel, String secondLabel) { return firstLabel + a + secondLabel + b; }
}
