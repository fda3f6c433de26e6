/*
 * Derives a stable file key from a URL.
 */
package mobi.zendanix.integrate.update;

import java.math.BigInteger;
import java.security.MessageDigest;

public class UrlUtils {

    /**
     * 由URL得到固定的文件名（MD5）
     */
    public static String getFileKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // Sign 1 keeps the number positive, and %032x pads to 32 hex digits, so digests with
            // leading zero bytes keep their length.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // The fallback is the string's hash code, which may be negative.
            return String.valueOf(url.hashCode());
        }
    }
}
