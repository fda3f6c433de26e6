/*
 * Reads an int meta-data value from the manifest's application element and falls back to defValue.
 */
package mobi.zendanix.integrate.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaData {

    /**
     * 读取 AndroidManifest.xml 中 application 的 meta-data
     */
    public static int getInt(Context context, String key, int defValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Returns defValue when the app has no meta-data bundle or the key is absent; any
            // exception during the lookup does the same.
            return info.metaData == null ? defValue : info.metaData.getInt(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
}
