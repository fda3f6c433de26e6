/*
 * Small file helpers: one reads an asset fully into a UTF-8 string, the other deletes a file.
 */
package mobi.zendanix.integrate.update;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class FileUtils {

    /**
     * 读取 assets 中的文件内容，读取失败时为空字符串
     */
    public static String readFile(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies the asset in 1 KB chunks until read returns -1 at the end.
            while ((len = in.read(buffer)) != -1) {
                content.write(buffer, 0, len);
            }
            in.close();
            return content.toString("UTF-8");
        } catch (Exception e) {
            DebugLog.logException(e);
            return "";
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        // Short-circuits: a null or missing file returns false without calling delete; otherwise
        // the result of delete is returned.
        return file != null && file.exists() && file.delete();
    }
}
