/*
 * String lookups by character, handed on to kotlin-stdlib where it has them.
 */
package text;

import kotlin.text.StringsKt;

public final class StringUtils {
    public static String substringAfterLast(String s, char delimiter, String missing) {
        return StringsKt.substringAfterLast(s, delimiter, missing);
    }

    public static int lastIndexOf(String s, char c) {
        return s.lastIndexOf(c);
    }
}
