/*
 * Converts a raw .9.png image, one whose 1-pixel border marks stretch and padding areas in black,
 * into a drawable that stretches correctly. buildNinePatchChunk scans the top and left border for
 * stretch ranges and writePadding scans the bottom and right border for padding, producing a byte
 * chunk. decodeNinePatchBitmap crops the border off and sets the chunk on the bitmap's private
 * mNinePatchChunk field through reflection, and createDrawable reads the padding back out of that
 * chunk. Integers in the chunk are stored low byte first by writeInt, writeIntAt and readInt.
 */
package mobi.zendanix.integrate.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * 九宫格图片解析工具类
 */
public class NinePatchUtil {

    /**
     * Written to byte 0 of every chunk this class builds.
     */
    private static final int CHUNK_VERSION = 0x1;

    /**
     * 根据输入流创建Drawable
     *
     * @param in 输入流
     * @return 生成的Drawable
     */
    public static Drawable createDrawable(InputStream in) throws Exception {
        Drawable resultDrawable;

        // Any exception from decoding or reflection propagates to the caller.
        Bitmap bm = decodeNinePatchBitmap(in);
        // A bitmap whose border did not produce a valid chunk is still not null and becomes a
        // plain drawable with its border pixels left in.
        if (bm.getNinePatchChunk() == null) {
            resultDrawable = new BitmapDrawable(bm);
        } else {
            Rect padding = new Rect();
            // Reads the padding ints at offsets 12 to 24, where writePadding stored them.
            readPadding(bm.getNinePatchChunk(), padding);
            resultDrawable = new NinePatchDrawable(bm, bm.getNinePatchChunk(), padding, null);
        }
        return resultDrawable;
    }

    /**
     * 根据输入流解析9宫格图片
     *
     * @param in 输入流
     * @return 解析的bitmap
     */
    public static Bitmap decodeNinePatchBitmap(InputStream in) throws Exception {
        // A stream that cannot be decoded gives a null bitmap, which then fails in
        // buildNinePatchChunk.
        Bitmap srcBm = BitmapFactory.decodeStream(in);
        byte[] chunk = buildNinePatchChunk(srcBm);
        // The crop and chunk injection happen only if the platform accepts the built chunk.
        boolean isNinePatchChunk = NinePatch.isNinePatchChunk(chunk);
        Bitmap bitmap = srcBm;
        if (isNinePatchChunk) {
            // Drops the 1-pixel marker border on each side, so a 50x40 source becomes 48x38.
            bitmap = Bitmap.createBitmap(srcBm, 1, 1, srcBm.getWidth() - 2, srcBm.getHeight() - 2);
            srcBm.recycle();

            // Bitmap offers no public setter for the chunk, so its private field is written
            // directly.
            Field f = bitmap.getClass().getDeclaredField("mNinePatchChunk");
            f.setAccessible(true);
            f.set(bitmap, chunk);
        }
        return bitmap;
    }


    /**
     * 计算填充
     *
     * @param chunk 块
     * @param outpadding 填充矩形
     */
    public static void readPadding(byte[] chunk, Rect outpadding) {
        // Offsets 12, 16, 20 and 24 hold left, right, top and bottom, matching what writePadding
        // writes.
        outpadding.left = readInt(chunk, 12);
        outpadding.right = readInt(chunk, 16);
        outpadding.top = readInt(chunk, 20);
        outpadding.bottom = readInt(chunk, 24);
    }


    /**
     * 生成填充Chunk
     * 一个9Patch图中插入.9.png信息和展开信息，都需要占用1px的空间，即增加两边一圈的范围再设置
     *
     * @param yuantuBmp 待处理的bitmap
     * @return 生成的填充块数组
     */
    public static byte[] buildNinePatchChunk(Bitmap yuantuBmp) throws IOException {
        // The bitmap must be at least 3 pixels wide and high; otherwise the border arrays are
        // empty or negative in size and indexing them fails.
        final int BM_W = yuantuBmp.getWidth();
        final int BM_H = yuantuBmp.getHeight();
        int xPointCount = 0;
        int yPointCount = 0;

        ByteArrayOutputStream chunkStream = new ByteArrayOutputStream();

        // Reserves a 32-byte header, filled in at the end, so the div ints follow directly after
        // it.
        for (int i = 0; i <= 31; i++) {
            chunkStream.write(0);
        }

        // 横向展开的最左最右两个像素点是否为9.png标识
        boolean firstPixelIsBlack;
        boolean lastPixelIsBlack;

        // 确定9.png的可伸缩块的起点和终点
        {
            // 检测有多少横向拉伸坐标
            int[] pixels = new int[BM_W - 2];
            // Reads the top row, excluding its two corner pixels.
            yuantuBmp.getPixels(pixels, 0, BM_W, 1, 0, BM_W - 2, 1);

            // 首尾的像素,例如1001,首尾均为True
            firstPixelIsBlack = (pixels[0] == Color.BLACK);
            lastPixelIsBlack = (pixels[pixels.length - 1] == Color.BLACK);

            // Starts from 0, fully transparent, and records the index of each color change; inner
            // pixels [0, B, B, 0] with B black give divs 1 and 3.
            int tmpLastColor = 0;
            for (int i = 0, len = pixels.length; i < len; ++i) {
                if (tmpLastColor != pixels[i]) {
                    ++xPointCount;
                    writeInt(chunkStream, i);
                    tmpLastColor = pixels[i];
                }
            }
            // A run that reaches the last pixel never changes back, so its end is closed with the
            // array length.
            if (lastPixelIsBlack) {
                ++xPointCount;
                writeInt(chunkStream, pixels.length);
            }
        }

        // 垂直展开的最上最下两个像素点是否为9.png标识
        boolean firstRowIsBlack;
        boolean lastRowIsBlack;

        // 确定9.png的可伸缩块的起点和终点
        {
            // 检测纵向数量
            int[] rows = new int[BM_H - 2];
            // Reads the left column, excluding its two corner pixels, one pixel per row.
            yuantuBmp.getPixels(rows, 0, 1, 0, 1, 1, BM_H - 2);

            // 首尾的像素,例如101,首尾均为true
            firstRowIsBlack = (rows[0] == Color.BLACK);
            lastRowIsBlack = (rows[rows.length - 1] == Color.BLACK);

            int tmpLastColor = 0;
            for (int i = 0, len = rows.length; i < len; ++i) {
                if (tmpLastColor != rows[i]) {
                    ++yPointCount;
                    writeInt(chunkStream, i);
                    tmpLastColor = rows[i];
                }
            }
            if (lastRowIsBlack) {
                ++yPointCount;
                writeInt(chunkStream, rows.length);
            }
        }

        // H方向的块数量
        int xBlockCount = xPointCount + 1;
        // 去除跟边界相邻重复的点
        if (firstPixelIsBlack) {
            // Regions lie between and around the divs; [0, B, B, 0] gives 2 divs and 3 regions,
            // while [B, B, 0, 0] gives divs 0 and 2 and only 2 regions, since the run starts at
            // the edge.
            --xBlockCount;
        }
        if (lastPixelIsBlack) {
            --xBlockCount;
        }

        // V方向的块数量
        int yBlockCount = yPointCount + 1;
        // 去除跟边界相邻重复的点
        if (firstRowIsBlack) {
            --yBlockCount;
        }
        if (lastRowIsBlack) {
            --yBlockCount;
        }

        // 每个块的颜色，全为1
        for (int i = 0; i < (xBlockCount) * (yBlockCount); i++) {
            // Writes one int per region, so 3 by 3 regions add nine entries after the divs.
            writeInt(chunkStream, 1);
        }

        byte[] value = chunkStream.toByteArray();
        value[0] = CHUNK_VERSION; // chunk版本号
        // The counts are cast to single bytes, so only their low 8 bits are kept.
        value[1] = (byte) xPointCount; // h方向 div 的个数
        value[2] = (byte) yPointCount; // v方向
        value[3] = (byte) (xBlockCount * yBlockCount); // 块数

        // Padding is written into the finished array because its offsets lie inside the zeroed
        // header.
        writePadding(yuantuBmp, value);

        return value;
    }

    private static void writePadding(Bitmap bm, byte[] chunk) {
        int[] buff = new int[bm.getWidth() - 2];
        // Reads the bottom row without corners; for 10 inner pixels black from 2 to 6, left
        // padding is 2 and right padding is 10 - 6 - 1 = 3.
        bm.getPixels(buff, 0, buff.length, 1, bm.getHeight() - 1, buff.length, 1);

        for (int i = 0; i < buff.length; i++) {
            if (Color.BLACK == buff[i]) {
                writeIntAt(chunk, 12, i);
                break;
            }
        }

        for (int i = buff.length - 1; i >= 0; i--) {
            if (Color.BLACK == buff[i]) {
                writeIntAt(chunk, 16, buff.length - i - 1);
                break;
            }
        }

        buff = new int[bm.getHeight() - 2];
        // Reads the right column without corners; a side with no black pixel keeps its padding at
        // zero from the header.
        bm.getPixels(buff, 0, 1, bm.getWidth() - 1, 1, 1, buff.length);

        for (int i = 0; i < buff.length; i++) {
            if (Color.BLACK == buff[i]) {
                writeIntAt(chunk, 20, i);
                break;
            }
        }

        for (int i = buff.length - 1; i >= 0; i--) {
            if (Color.BLACK == buff[i]) {
                writeIntAt(chunk, 24, buff.length - i - 1);
                break;
            }
        }
    }

    /**
     * Writes the value low byte first, so 300 becomes 0x2C, 0x01, 0x00, 0x00.
     */
    private static void writeInt(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 24) & 0xff);
    }

    private static void writeIntAt(byte[] b, int offset, int value) {
        b[offset] = (byte) (value);
        b[offset + 1] = (byte) (value >> 8);
        b[offset + 2] = (byte) (value >> 16);
        b[offset + 3] = (byte) (value >> 24);
    }

    /**
     * Reverses writeInt, so readInt on those four bytes gives 300 again.
     */
    private static int readInt(byte[] bs, int from) {
        return ((bs[from] & 0xff) | ((bs[1 + from] & 0xff) << 8) | ((bs[2 + from] & 0xff) << 16)
                | ((bs[3 + from] & 0xff) << 24));
    }
}
