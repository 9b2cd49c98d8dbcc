package app.live;

/**
 * String joining under the name the minified callers use (the compiler's string-concatenation
 * helper): concat(a, b) is a + b, and concat(a, b, sb) appends a and b to the text already in sb.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    public static String concat(String a, String b, StringBuilder sb) {
        return sb.append(a).append(b).toString();
    }
}
