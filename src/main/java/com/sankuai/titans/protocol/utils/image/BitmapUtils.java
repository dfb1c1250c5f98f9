/*
 * Loads, measures, resizes and saves Android bitmaps. Input can be an http(s) URL, a base64 data
 * string, a content URI or a file path. downloadBitmap and getBitmapByImageUrl decode straight
 * from the network or from base64 text. getUriInputStream picks a stream source, which
 * getBitmapSize reads only for its bounds. createBitmap fits a bitmap's height into a dip range
 * through resizeBitmap. The two saveBitmapToPublicDirectory methods pick a format, name and MIME
 * type, then write through MediaStore on Android Q and later, or to a registered external storage
 * file before that.
 */
package com.sankuai.titans.protocol.utils.image;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.metrics.traffic.hurl.HttpURLWrapper;
import com.sankuai.titans.protocol.utils.AppUtils;
import com.sankuai.titans.protocol.utils.CacheDirUtil;
import com.sankuai.titans.protocol.utils.ServiceManagerUtil;
import com.sankuai.titans.protocol.utils.UIUtils;
import com.sankuai.titans.result.util.ContentResolverProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    /**
     * 缩放图片，放置图片过大或者过小
     *
     * @param context
     * @param bitmap
     * @param isFullScreen
     * @return
     */
    public static Bitmap createBitmap(Context context, Bitmap bitmap, boolean isFullScreen) {
        // Sizes are converted from dip to pixels for this context. In full-screen mode the minimum
        // and maximum are both 40dip, so any other height is scaled to exactly 40dip. Otherwise
        // heights from 24 to 40dip pass through unchanged. The original bitmap is never recycled
        // here.
        if (isFullScreen) {
            return resizeBitmap(context, bitmap, UIUtils.dip2px(context, 40), UIUtils.dip2px(context, 40), false);
        } else {
            return resizeBitmap(context, bitmap, UIUtils.dip2px(context, 40), UIUtils.dip2px(context, 24), false);
        }
    }

    /**
     * Returns null for an empty URL, or when BitmapFactory cannot decode the body. Connect and
     * read errors propagate as IOException. Errors while closing are only reported, so a decoded
     * bitmap is still returned. A connectTimeout of zero or less keeps the connection's default.
     */
    public static Bitmap downloadBitmap(String url, int connectTimeout) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Bitmap bitmap = null;
        URL bitmapUrl;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            bitmapUrl = new URL(url);
            conn = (HttpURLConnection) HttpURLWrapper.wrap(bitmapUrl.openConnection());
            if (connectTimeout > 0) {
                conn.setConnectTimeout(connectTimeout);
            }
            conn.setDoInput(true);
            conn.setUseCaches(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                if (ServiceManagerUtil.getStatisticsService() != null) {
                    ServiceManagerUtil.getStatisticsService().reportClassError("BitmapUtils", "downloadBitmap", e);
                }
            }
        }
        return bitmap;
    }

    /**
     * Never throws: any Throwable is reported under the name ImageUtils and null is returned.
     * Network URLs are fetched and decoded. Any other string containing "base64" has everything
     * through "base64," stripped before decoding, so "data:image/png;base64,AAAA" decodes only
     * "AAAA". Without the comma, the whole string is decoded. Other input gives null.
     */
    public static Bitmap getBitmapByImageUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            if (URLUtil.isHttpsUrl(imageUrl) || URLUtil.isHttpUrl(imageUrl)) {
                URL url = new URL(imageUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) HttpURLWrapper.wrap(url.openConnection());
                InputStream is = null;
                try {
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    is = urlConnection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } finally {
                        urlConnection.disconnect();
                    }
                }
            } else if (imageUrl.contains("base64")) {
                String substring = "base64,";
                int index = imageUrl.indexOf(substring);
                if (index >= 0) {
                    imageUrl = imageUrl.substring(index + substring.length());
                }
                byte[] decodedString = Base64.decode(imageUrl, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            }
        } catch (Throwable throwing) {
            if (ServiceManagerUtil.getStatisticsService() != null) {
                ServiceManagerUtil.getStatisticsService().reportClassError("ImageUtils", "getBitmapByImageUrl", throwing);
            }
        }
        return bitmap;
    }

    /**
     * Reads only the image header. With inJustDecodeBounds set, BitmapFactory fills outWidth and
     * outHeight without allocating pixels, and the array holds width then height. Null is returned
     * only when something throws. A stream that failed to open does not throw here, so callers
     * should check the sizes themselves.
     */
    public static int[] getBitmapSize(Context context, String imageUrl, String fileProviderAuthority) {
        InputStream is = null;
        int[] resultInfo = null;
        try {
            is = getUriInputStream(context, imageUrl, fileProviderAuthority);
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, bitmapOptions);
            resultInfo = new int[]{bitmapOptions.outWidth, bitmapOptions.outHeight};
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return resultInfo;
    }

    /**
     * Returns null for empty input or input without "base64". Otherwise the result defaults to PNG
     * and switches only when the header before "base64," names image/jpeg or image/webp. For
     * example, "data:image/gif;base64,..." stays PNG. A string that starts with "base64," also
     * stays PNG, because the marker must sit after position zero.
     */
    public static Bitmap.CompressFormat getFormatFromBase64Url(String base64String) {
        Bitmap.CompressFormat mCompressFormat = null;
        try {
            if (!TextUtils.isEmpty(base64String) && base64String.contains("base64")) {
                mCompressFormat = Bitmap.CompressFormat.PNG;
                String substring = "base64,";
                final int index = base64String.indexOf(substring);
                if (index > 0) {
                    String header = base64String.substring(0, index);
                    if (header.contains("image/jpeg")) {
                        mCompressFormat = Bitmap.CompressFormat.JPEG;
                    } else if (header.contains("image/webp")) {
                        mCompressFormat = Bitmap.CompressFormat.WEBP;
                    }
                }
            }
        } catch (Throwable throwing) {
            if (ServiceManagerUtil.getStatisticsService() != null) {
                ServiceManagerUtil.getStatisticsService().reportClassError("ImageUtils", "getFormatFromBase64Url", throwing);
            }
        }
        return mCompressFormat;
    }

    public static InputStream getUriInputStream(Context context, final String imageUrl, String fileProviderAuthority) {
        InputStream inputStream = null;
        if (URLUtil.isContentUrl(imageUrl)) {
            Uri u = Uri.parse(imageUrl);
            try {
                inputStream = ContentResolverProvider.getContentResolver(context, fileProviderAuthority).openInputStream(u);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (URLUtil.isNetworkUrl(imageUrl)) {
            try {
                inputStream = HttpURLWrapper.openStream(new URL(imageUrl));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                inputStream = new FileInputStream(new File(imageUrl));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return inputStream;
    }

    /**
     * Rescales so the height falls into [MIN_SIZE, MAX_SIZE], keeping the aspect ratio. Example:
     * with a range of 24..40, a 200x100 bitmap exceeds the maximum, so its width becomes
     * 40*200/100 = 80 and the result is 80x40. The input comes back unchanged for null arguments,
     * an invalid range, a height already in range, or an OutOfMemoryError.
     */
    private static Bitmap resizeBitmap(Context context, Bitmap bitmap, final int MAX_SIZE, final int MIN_SIZE, boolean isRecycle) {
        if (bitmap == null || context == null) {
            return bitmap;
        }
        if (MAX_SIZE <= 0 || MIN_SIZE <= 0 || MAX_SIZE < MIN_SIZE) {
            return bitmap;
        }

        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (height >= MIN_SIZE && height <= MAX_SIZE) {
            return bitmap;
        }

        if (height < MIN_SIZE) {
            width = MIN_SIZE * width / height;
            height = MIN_SIZE;
        } else if (height > MAX_SIZE) {
            width = MAX_SIZE * width / height;
            height = MAX_SIZE;
        }

        // Casting truncates, so a 1x1000 bitmap scaled to height 40 gets width 0.04, which becomes
        // 0. The check below then returns the original.
        int bitmapW = (int) width;
        int bitmapH = (int) height;
        if (bitmapW <= 0 || bitmapH <= 0) {
            return bitmap;
        }
        Bitmap resizeBitmap;
        try {
            resizeBitmap = Bitmap.createScaledBitmap(bitmap, bitmapW, bitmapH, true);
            // Recycling happens only on request, and only after the copy succeeds, so an
            // OutOfMemoryError leaves the source usable for the fallback return.
            if (isRecycle) {
                bitmap.recycle();
            }
        } catch (java.lang.OutOfMemoryError e) {
            return bitmap;
        }

        return resizeBitmap;
    }

    public static Uri saveBitmapToPublicDirectory(MtContentResolver mtContentResolver, String publicDirectory, Bitmap.CompressFormat compressFormat, Bitmap pic) throws IOException {
        String suffix;
        String mimeType;
        // With no format given, opaque bitmaps are saved as JPEG and bitmaps with alpha as PNG,
        // which preserves transparency. A given format other than PNG or WEBP gets the JPEG suffix
        // and MIME type.
        if (compressFormat == null) {
            if (!pic.hasAlpha()) {
                compressFormat = Bitmap.CompressFormat.JPEG;
                suffix = ".jpg";
                mimeType = "image/jpeg";
            } else {
                compressFormat = Bitmap.CompressFormat.PNG;
                suffix = ".png";
                mimeType = "image/png";
            }
        } else {
            if (compressFormat == Bitmap.CompressFormat.PNG) {
                suffix = ".png";
                mimeType = "image/png";
            } else if (compressFormat == Bitmap.CompressFormat.WEBP) {
                suffix = ".webp";
                mimeType = "image/webp";
            } else {
                suffix = ".jpg";
                mimeType = "image/jpeg";
            }
        }

        /* 默认生成pic_时间+类型 文件名*/
        String fileName = new StringBuilder("pic_")
                .append(System.currentTimeMillis())
                .append(suffix)
                .toString();
        // The name is "pic_" plus the current milliseconds plus the suffix, and the quality is
        // fixed at 100.
        int quality = 100;
        return saveBitmapToPublicDirectory(mtContentResolver, publicDirectory, fileName, quality, compressFormat, mimeType, pic);
    }


    /**
     * 存储bitmap到系统相册文件夹中
     *
     * @param publicDirectory
     * @param fileName
     * @param quality
     * @param compressFormat
     * @param mimeType
     * @param pic
     * @throws IOException
     */
    public static Uri saveBitmapToPublicDirectory(MtContentResolver mtContentResolver, String publicDirectory, String fileName, int quality,
                                                  Bitmap.CompressFormat compressFormat, String mimeType, Bitmap pic) throws IOException {
        // Any exception from either path is rethrown wrapped in an IOException.
        try {
            // Android Q及以上版本，使用MediaStore存储
            if (AppUtils.androidCompatQ()) {
                ContentValues contentValues = new ContentValues(4);
                contentValues.put(MediaStore.Images.Media.TITLE, fileName);
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);

                /* 写入 */
                Uri tableUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Uri fileUri = mtContentResolver.insert(tableUri, contentValues);
                if (fileUri != null) {
                    ParcelFileDescriptor parcelFileDescriptor = mtContentResolver.openFileDescriptor(fileUri, "w");
                    OutputStream os = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                    try {
                        pic.compress(compressFormat, quality, os);
                        os.flush();
                    } finally {
                        // The stream closes before the descriptor in nested finally blocks, so the
                        // descriptor is released even if closing the stream fails.
                        try {
                            os.close();
                        } finally {
                            parcelFileDescriptor.close();
                        }
                    }
                    return fileUri;
                } else {
                    throw new IOException("insert error");
                }
            } else {
                // The file is written under the external storage directory plus publicDirectory,
                // with directories created when missing. A file URI is returned, not a content
                // URI.
                File publicDir = new File(CacheDirUtil.getExternalStorageDir(), publicDirectory);
                /* 判断是否创建成功 */
                if (!publicDir.exists() && !publicDir.mkdirs()) {
                    throw new IOException("file error");
                } else {
                    /* 创建文件 */
                    File imageFile = new File(publicDir, fileName);
                    FileOutputStream outputStream = new FileOutputStream(imageFile);
                    try {
                        pic.compress(compressFormat, quality, outputStream);
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }

                    /* 添加进ImageProvider */
                    ContentValues contentValues = new ContentValues(7);
                    contentValues.put(MediaStore.Images.Media.TITLE, fileName);
                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                    contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());

                    /* 写入 */
                    Uri tableUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String selection = MediaStore.Images.Media.DATA + "=?";
                    String[] selectionArgs = new String[]{imageFile.getAbsolutePath()};
                    // A media row with the same absolute path is looked up. An existing row is
                    // updated through its id URI; otherwise a new row is inserted, so no duplicate
                    // entry is created.
                    Cursor cursor = mtContentResolver.query(tableUri, null, selection, selectionArgs, null);
                    if (cursor.moveToFirst()) {
                        long imageId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        Uri updateUri = Uri.withAppendedPath(tableUri, "" + imageId);
                        mtContentResolver.update(updateUri, contentValues, null, null);
                    } else {
                        mtContentResolver.insert(tableUri, contentValues);
                    }
                    cursor.close();
                    return Uri.fromFile(imageFile);
                }
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

}
