// Stand-in for the host platform's request context: the charset comes from the bank.charset setting.
package kd.ebg.egf.common.context;

public class RequestContextUtils {
    public static String getCharset() {
        return System.getProperty("bank.charset", "UTF-8");
    }
}
