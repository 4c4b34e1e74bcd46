/*
 * Joins a text, an int and a text into a String, or into a StringBuilder for further appends;
 * concat("a", 3, "b") gives "a3b".
 */
package app.surfaces;

/** Messages made of a text, a number and a text. */
public abstract class Strings {
    public static String concat(String first, int number, String last) {
        return first + number + last;
    }

    public static StringBuilder builder(String first, int number, String last) {
        return new StringBuilder(first).append(number).append(last);
    }
}
