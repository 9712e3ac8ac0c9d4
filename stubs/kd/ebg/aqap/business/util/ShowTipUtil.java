// Stand-in for the host platform's error tips.
package kd.ebg.aqap.business.util;

public class ShowTipUtil {
    public static String getResponseErrorTips(String accNo, String message) {
        return String.format("账号%s查询失败，银行返回：%s", accNo, message);
    }
}
