// Stand-in for the host platform's string helpers.
package kd.ebg.egf.common.utils.string;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static String catWithSpace(String... parts) {
        return String.join(" ", parts);
    }
}
