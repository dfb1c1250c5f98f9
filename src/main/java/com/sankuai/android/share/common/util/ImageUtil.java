/*
 * Converts dp to pixels, renders views into bitmaps and writes bitmaps to disk or to the shared
 * picture collection. saveBitmapToFile writes a timestamped JPEG or PNG into a cache directory and
 * returns its path. moveImageToAlbum then takes such a cached file into the album: below Android R
 * it renames the file and broadcasts a media scan, and from R on it re-encodes the image through
 * MediaStore. getSavePath picks the target folder by the same version split.
 */
package com.sankuai.android.share.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.android.privacy.interfaces.Privacy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class ImageUtil {

    /**
     * Returned by dpToPx when no context or resources are available.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    }

    public static int dpToPx(Context context, float dp) {
        if (context == null || context.getResources() == null) {
            return DEFAULT_VALUE;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dp * scale + 0.5f);
    }

    public static void scanMediaFile(String path, Context context) {
        if (context == null) {
            return;
        }
        // The scanner broadcast gets a file URI built from the raw path; moveImageToAlbum passes
        // an absolute path here.
        Uri uri = Uri.parse("file://" + path);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);
    }

    /**
     * Throws RuntimeException when no resolver or no row URI is obtained. Write failures delete
     * the row and are rethrown as RuntimeException.
     */
    public static void saveBitmapToMediaStore(Bitmap srcImg, File target, Context context) {
        MtContentResolver resolver = Privacy.createContentResolver(context, "pt-3feed91ee1f33732");
        if (resolver == null) {
            throw new RuntimeException("resolver is null");
        }
        ContentValues contentValues = new ContentValues();
        // RELATIVE_PATH and IS_PENDING are MediaStore columns from Android Q onward, and
        // moveImageToAlbum calls this only from R on. Only target's name is used; target itself is
        // never written.
        contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator + "meituan");
        contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, target.getName());
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        // The row is inserted as pending so other apps do not see it while the PNG is written. The
        // update after compressing sets the flag back to 0 to publish it.
        contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (uri == null) {
            throw new RuntimeException("uri is null");
        }
        OutputStream stream = null;
        try {
            stream = resolver.openOutputStream(uri);
            // PNG is lossless, so the quality value 70 has no effect here.
            srcImg.compress(Bitmap.CompressFormat.PNG, 70, stream);
            contentValues.clear();
            contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            resolver.update(uri, contentValues, null, null);
        } catch (Exception e) {
            // Removing the row keeps a half-written pending entry from being left behind.
            resolver.delete(uri, null, null);
            throw new RuntimeException(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    public static String cleanImageUrl(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        } else {
            // Drops a "/w.h/" path segment, so "a/w.h/b.png" becomes "a/b.png"; null or empty
            // input gives an empty string.
            return imageUrl.replace("/w.h/", "/");
        }
    }

    public static Bitmap viewToBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        // Width is fixed to the screen width and height is left unspecified, so the bitmap is as
        // tall as the view's content needs.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getContext().getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        // ARGB_4444 uses two bytes per pixel, half of ARGB_8888, at a lower color depth.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bitmap);
        v.draw(c);
        return bitmap;
    }

    /** Saves bitmap as a PNG file; its path, or null as saveBitmapToFile. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        return saveBitmapToFile(context, bitmap, Bitmap.CompressFormat.PNG);
    }

    /**
     * Returns null when context or bitmap is null, when external storage is not mounted, when the
     * directory or file cannot be created, when the write fails, or when the format is neither
     * JPEG nor PNG (WEBP, for example).
     */
    public static String saveBitmapToFile(final Context context, final Bitmap bitmap, Bitmap.CompressFormat format) {
        if (context == null || bitmap == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File fileRoot = CIPStorageCenter.requestExternalFilePath(context,
                "homepage_share", "", CIPStorageConfig.CACHE_CONFIG);
        if (!fileRoot.exists()) {
            try {
                fileRoot.mkdirs();
            } catch (Exception e) {
                return null;
            }
        }
        String suffix = null;
        if (format == Bitmap.CompressFormat.JPEG) {
            suffix = ".jpg";
        } else if (format == Bitmap.CompressFormat.PNG) {
            suffix = ".png";
        }
        if (TextUtils.isEmpty(suffix)) {
            return null;
        }
        // The name is a fixed prefix, the current time in hex and the suffix, so a time of 4096 ms
        // gives "_1000.png" after the prefix. Two saves in the same millisecond reuse one file,
        // and the later write replaces the earlier one.
        String filename = String.format("%s_%s%s", "meituan", Long.toHexString(new Date().getTime()), suffix);
        File file = new File(fileRoot, filename);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                return null;
            }
        }

        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 70, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * From R on, the folder comes from CIPStorageCenter file storage; earlier versions use a
     * subfolder of the public Pictures directory, which moveImageToAlbum renames files into.
     */
    public static String getSavePath(Context context) {
        String savePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            savePath = CIPStorageCenter.requestExternalFilePath(context, "share", "meituan",
                    CIPStorageConfig.FILE_CONFIG).getPath();
        } else {
            savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() +
                    File.separator + "meituan";
        }
        return savePath;
    }

    /**
     * Returns true only when the cached file was moved or saved. The source file must exist, and
     * any exception ends up as false.
     */
    public static boolean moveImageToAlbum(Context context, String cacheImagePath) {
        String filename = String.format("%s_%s%s", "meituan", Long.toHexString(System.currentTimeMillis()),
                ".png");

        String imagePath = getSavePath(context);
        File fileRoot = new File(imagePath);
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }
        final File newFile = new File(imagePath, filename);
        // 目标文件已存在时先删除，最多尝试三次
        if (newFile.exists()) {
            // Deletion is tried up to three times; the third failed attempt makes the method
            // return false before the source is checked.
            int tryCount = 0;
            while (!newFile.delete()) {
                tryCount++;
                if (tryCount >= 3) {
                    return false;
                }
            }
        }

        File file = new File(cacheImagePath);
        if (!file.exists()) {
            return false;
        }

        boolean moveResult = false;
        try {
            // 30以下，直接移动至相册
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // renameTo moves the cached file, so the cache copy is gone afterwards; the media
                // scan is broadcast even when the rename fails.
                moveResult = file.renameTo(newFile);
                scanMediaFile(newFile.getAbsolutePath(), context);
            } else {
                // 30通过MediaStore移动至相册
                saveBitmapToMediaStore(BitmapFactory.decodeFile(cacheImagePath), newFile, context);
                moveResult = true;
            }
        } catch (Exception ignore) {
        }
        return moveResult;
    }

    public static String saveAsJpeg(Context context, Bitmap bitmap) {
        return saveBitmapToFile(context, bitmap, Bitmap.CompressFormat.JPEG);
    }

    public static String saveAsPng(Context context, Bitmap bitmap) {
        return saveBitmapToFile(context, bitmap, Bitmap.CompressFormat.PNG);
    }
}
