/*
 * Looks up the calling app's own PackageInfo with flags 0; any exception during the lookup is
 * swallowed and becomes null.
 */
package mobi.zendanix.integrate.app.stat;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppInfoUtils {

    /**
     * 获取当前应用的包信息，获取失败时为 null
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
