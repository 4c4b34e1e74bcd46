/*
 * Holds a static blank test that scans characters and stops at the first non-whitespace one.
 */
package text;

/** String tests. */
public abstract class StringChecks {
    /** True when the text is empty or only white space. */
    public static boolean isBlank(String text) {
        // A null text throws NullPointerException; an empty text skips the loop and counts as
        // blank.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
