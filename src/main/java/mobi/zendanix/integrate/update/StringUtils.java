/*
 * String helpers for emptiness checks, lenient int parsing and building form-style parameter
 * strings.
 */
package mobi.zendanix.integrate.update;

import java.net.URLEncoder;
import java.util.Map;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * @return 数字，不是数字时为 -1
     */
    public static int parseInt(String str) {
        try {
            // Trims first, so " 42 " gives 42. Null (through the exception from trim) or "4x"
            // gives -1, which can't be told apart from a real "-1".
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * @return "key=value&"
     */
    public static String buildParam(String key, String value) {
        // Nothing is encoded and a trailing & is always added, e.g. key a with value 1 gives a=1&.
        return key + "=" + value + "&";
    }

    /**
     * 表单格式的请求内容
     */
    public static String buildParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Puts a separator before every pair except the first, so the result has no
                // trailing &.
                if (builder.length() > 0) {
                    builder.append("&");
                }
                // Both key and value are URL-encoded, e.g. key "a b" with value "x&y" becomes
                // a+b=x%26y. A null value is sent as the text null.
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return builder.toString();
    }
}
