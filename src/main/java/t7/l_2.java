package t7;

/** String prefix test. */
public abstract class l_2 {
    public static boolean c(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
