/*
 * Prepares a local image for upload by writing it to a destination file, either as a straight byte
 * copy or as a downscaled JPEG. Both methods print failures and return normally, so the caller
 * cannot tell from the call whether destFile was written. Streams are closed in finally through
 * closeQuietly.
 */
package com.galsario.galsario.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类：上传前把图片复制或压缩到缓存文件
 */
public class FileUtils {

    //压缩后图片的最长边
    private static final int MAX_IMAGE_SIDE = 1280;

    /**
     * 复制文件，失败时只打印异常
     */
    public static void copyFile(String srcPath, File destFile) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(destFile);
            // Copies in 8 KB chunks; read returns -1 at end of stream, and only the len bytes
            // actually read are written, so a partial last chunk is not padded.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 按最长边不超过 MAX_IMAGE_SIDE 采样解码，再以 JPEG 质量80写入目标文件
     */
    public static void compressImage(String srcPath, File destFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // Doubles the sample size until the longest side fits. For example, a 4000x3000 image
        // gives 4000/1 = 4000, then 4000/2 = 2000, then 4000/4 = 1000, which is at most 1280, so
        // sampleSize is 4.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_IMAGE_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // A source that cannot be decoded leaves destFile untouched and returns silently.
        if (bitmap == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
            // Frees the pixel memory right after writing, so the bitmap must not be used after
            // this.
            bitmap.recycle();
        }
    }

    /**
     * Closes a stream that was opened and prints instead of throwing, so one failed close does not
     * skip the next.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
