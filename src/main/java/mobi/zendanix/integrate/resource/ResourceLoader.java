/*
 * Loads images and streams packaged on the class path under a fixed assets prefix, looking each
 * one up through this class's class loader. openResource hands back an open stream for the caller
 * to use, while the drawable and bitmap loaders open, decode and close the stream themselves. The
 * nine-patch loader hands decoding to NinePatchUtil. Failures are logged and give null rather than
 * an exception.
 */
package mobi.zendanix.integrate.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader {

    /**
     * Prefixed to every name, so "icon.png" resolves to
     * assets/mobi/zendanix/integrate/res/icon.png.
     */
    public static final String path = "assets/mobi/zendanix/integrate/res/";

    //res 文件夹下文件从此处开始计算路径
    public static InputStream openResource(String src) {
        InputStream tempIs = null;
        src = path + src;
        try {
            // The caller owns the returned stream and must close it; a missing resource gives
            // null.
            tempIs = ResourceLoader.class.getClassLoader().getResourceAsStream(src);
        } catch (Exception e) {
            Log.e("Constants", "no resource file:" + src);
        } catch (OutOfMemoryError outOfMemoryError) {
            Log.e("Constants", "out of memory:" + src);
        }
        return tempIs;
    }

    public static Drawable loadDrawable(String src) {
        Drawable drawable = null;
        src = path + src;
        // try-with-resources closes the stream after decoding and tolerates a null stream when the
        // file is missing.
        try (InputStream tempIs = ResourceLoader.class.getClassLoader().getResourceAsStream(src)) {
            drawable = BitmapDrawable.createFromStream(tempIs, src);
        } catch (Exception e) {
            Log.e("Constants", "no resource file:" + src);
        } catch (OutOfMemoryError outOfMemoryError) {
            Log.e("Constants", "out of memory:" + src);
        }
        return drawable;
    }

    public static Drawable loadNinePatchDrawable(String src) {
        Drawable drawable = null;
        src = path + src;
        // A missing file makes NinePatchUtil fail on a null bitmap, which is caught and logged as
        // "no resource file".
        try (InputStream tempIs = ResourceLoader.class.getClassLoader().getResourceAsStream(src)) {
            drawable = NinePatchUtil.createDrawable(tempIs);
        } catch (Exception e) {
            Log.e("Constants", "no resource file:" + src);
        } catch (OutOfMemoryError outOfMemoryError) {
            Log.e("Constants", "out of memory:" + src);
        }
        return drawable;
    }

    /**
     * 加载位图
     *
     * @param fileName 资源名
     * @return 加载的位图
     */
    public static Bitmap loadBitmap(String fileName) {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        String currentPath = path + fileName;

        try {
            // A missing file gives a null stream, so decodeStream returns a null bitmap and
            // nothing is closed.
            inputStream = ResourceLoader.class.getClassLoader().getResourceAsStream(currentPath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
