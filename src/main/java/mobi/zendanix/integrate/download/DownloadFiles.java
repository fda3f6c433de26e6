/*
 * Maps a download URL to a local .apk path inside a folder under external storage, named by the
 * shared static cacheFilePath, and deletes that file. deleteFile goes through getFilePath, which
 * goes through getOrCreateFolder, so each call may create the folder chain before anything is read
 * or removed.
 */
package mobi.zendanix.integrate.download;

import android.os.Environment;

import java.io.File;

import mobi.zendanix.integrate.update.DebugLog;
import mobi.zendanix.integrate.update.UrlUtils;

/**
 * 下载文件操作
 */
public class DownloadFiles {

    /**
     * 缓存文件地址
     */
    public static String cacheFilePath = "";

    /**
     * 默认下载刷新间隔
     */
    public static int refreshInterval = 500;

    /**
     * 调试模式
     */
    public static boolean debugMode = false;

    /**
     * 获取文件地址
     * @param path
     * @return
     */
    public static String getFilePath(String path){
        //文件名
        String name = path.substring(path.lastIndexOf("/") + 1);
        // If the last path segment does not end in .apk (for example a URL ending in
        // download?id=7), the name becomes UrlUtils.getFileKey(path) plus .apk.
        if (!name.endsWith(".apk")) {
            name = UrlUtils.getFileKey(path) + ".apk";
        }

        //返回文件地址
        String filePath = getOrCreateFolder(cacheFilePath);
        // When external storage is not mounted the folder is an empty string, so the result is
        // just the separator plus the name, such as /name.apk.
        filePath += File.separator + name;
        DebugLog.debug("文件：" + filePath);
        return filePath;
    }

    /**
     * 删除文件
     * @param path
     */
    public static boolean deleteFile(String path){
        boolean flag = false;
        File file = new File(getFilePath(path));
        // flag reports that an existing regular file was found and delete() was called; it does
        // not carry delete()'s own return value.
        if (file.isFile()) {
            if (file.exists()) {
                file.delete();
                flag = true;
            }
        }
        return flag;
    }
    /**
     * 获取或创建目录
     * @param cacheFilePath
     * @return
     */
    public static String getOrCreateFolder(String cacheFilePath){
        String filePath = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            filePath = Environment.getExternalStorageDirectory().getPath();

            // Each '/'-separated part is appended and made with mkdir one level at a time, so
            // "a/b" creates root/a and then root/a/b, and each parent exists before its child.
            String[] folders = cacheFilePath.split("/");
            for (String folder : folders) {
                filePath += File.separator + folder;

                File file = new File(filePath);
                if (!file.exists() || !file.isDirectory()){
                    file.mkdir();
                }
            }

            filePath += File.separator;
        }
        return filePath;
    }
}
