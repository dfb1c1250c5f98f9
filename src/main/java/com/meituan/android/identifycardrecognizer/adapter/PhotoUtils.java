/*
 * Chooses the permission-type string to request before reading photos, and holds the MediaStore
 * columns an image query can project.
 */
package com.meituan.android.identifycardrecognizer.adapter;

import android.content.Context;
import android.os.Build;
import android.provider.MediaStore;

public final class PhotoUtils {

    private static final String PERMISSION_TYPE_STORAGE_READ = "Storage.read";
    private static final String PERMISSION_TYPE_ALBUM = "Media.images";
    public static final String[] PROJECTION_COLUMNS = new String[] {MediaStore.Images.Media.DISPLAY_NAME,
    MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    /**
     * Returns the album type only when the device runs Android 13 or later and the app also
     * targets it; a null context or either check failing gives the storage-read type.
     */
    public static String getPermissionType(Context context) {
        // android 13 获取图片权限单独定义
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            return  PERMISSION_TYPE_ALBUM;
        }
        return PERMISSION_TYPE_STORAGE_READ;
    }
}
