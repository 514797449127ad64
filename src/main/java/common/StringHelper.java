/*
 * Joins two strings, the second after the first, through String.concat.
 */
package common;

public final class StringHelper {
    public static String concat(String a, String b) {
        return a.concat(b);
    }
}
