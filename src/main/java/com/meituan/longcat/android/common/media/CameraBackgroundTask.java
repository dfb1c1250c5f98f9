/*
 * Runs one of several small jobs for the camera screen, chosen by the mode given to the
 * constructor. Mode 0 checks the read-images permission, asks the media scanner to rescan the
 * camera folder, waits, then queries MediaStore for the most recently changed image and posts its
 * URI to the UI thread through MediaTaskRunnable. Because mode 0 sleeps and queries, it is meant
 * for a worker thread and touches views only through runOnUiThread. Mode 1 and any unlisted mode
 * reset the album button to its placeholder icon, and mode 2 returns the capture button to full
 * size.
 */
package com.meituan.longcat.android.common.media;

import android.Manifest;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.utils.LogUtil;

import java.io.File;

public final class CameraBackgroundTask implements Runnable {
    public final int mode;
    public final CameraXActivity activity;

    public CameraBackgroundTask(CameraXActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                CameraXActivity context = activity;

            // From TIRAMISU on, images need READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE, so
            // the permission checked depends on the running SDK level.
            if (ContextCompat.checkSelfPermission(context,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?

                        Manifest.permission.READ_MEDIA_IMAGES :
                        Manifest.permission.READ_EXTERNAL_STORAGE

            ) != PackageManager.PERMISSION_GRANTED) {
                // 缺少读取权限时显示默认占位图
                LogUtil.i("CameraXActivity", "loadLatestPhotoThumbnail: 缺少读取存储权限");
                // Views may only be touched on the UI thread, so the placeholder reset is posted
                // there as a new task in mode 1 rather than done here.
                context.runOnUiThread(new CameraBackgroundTask(context, 1));
                return;
            }

            // 触发 MediaStore 扫描，确保刚拍摄的照片被索引
            try {
                // DCIM 相机目录
                String dcimPath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM
                ).getAbsolutePath();
                
                // 相机目录
                String[] cameraDirs = {
                    dcimPath + "/Camera"
                };
                
                // scanFile returns at once and scans asynchronously. With a null MIME type and a
                // null callback nothing reports when the scan finishes, which is why a sleep
                // follows.
                for (String cameraPath : cameraDirs) {
                    String scanPath = new File(cameraPath).getAbsolutePath();
                    // 通过 MediaScannerConnection 触发扫描
                    MediaScannerConnection.scanFile(context, new String[]{scanPath}, null, null);
                }

                LogUtil.i("CameraXActivity", "triggerMediaStoreScan: 已触发 MediaStore 扫描");
            } catch (Exception e) {
                LogUtil.i("CameraXActivity", "triggerMediaStoreScan: 触发扫描失败 - " + e.getMessage());
                // 扫描失败不影响功能，继续执行查询
            }

            // 等待 MediaStore 更新（给系统一点时间处理扫描）
            try {
                // A fixed 500 ms pause gives the scan time to index new files. If the scan is not
                // done, the query sees the older index. An interrupt only shortens the wait, and
                // the query still runs.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                LogUtil.i("CameraXActivity", "loadLatestPhotoThumbnail: 线程中断");
            }

            String[] projection = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED
            };

            // Sorting by DATE_MODIFIED and then DATE_ADDED, both descending, puts the newest
            // changed image in the first row. Try-with-resources closes the cursor on every path,
            // including the catch below.
            try (Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC, " + MediaStore.Images.Media.DATE_ADDED + " DESC"
            )) {
                if (cursor != null) {
                    int count = cursor.getCount();
                    LogUtil.i("CameraXActivity", "loadLatestPhotoThumbnail: 查询到 " + count + " 张图片");

                    if (cursor.moveToFirst()) {
                        int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                        long imageId = cursor.getLong(idIndex);
                        Uri latestImageUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                imageId
                        );

                        LogUtil.i("CameraXActivity", "loadLatestPhotoThumbnail: 加载最新图片 ID=" + imageId);
                        // MediaTaskRunnable in mode 1 does the thumbnail work on the UI thread;
                        // only the URI is found here.
                        context.runOnUiThread(new MediaTaskRunnable(context, latestImageUri, 1));
                    } else {
                        LogUtil.i("CameraXActivity", "loadLatestPhotoThumbnail: 相册中没有图片");
                        context.runOnMainThreadTask();
                    }
                } else {
                    LogUtil.i("CameraXActivity", "loadLatestPhotoThumbnail: cursor 为 null");
                    context.runOnMainThreadTask();
                }
            } catch (Exception e) {
                // Any query failure, including a missing _ID column reported by
                // getColumnIndexOrThrow, takes the same runOnMainThreadTask fallback as the empty
                // and null-cursor cases.
                LogUtil.i("CameraXActivity", "loadLatestPhotoThumbnail: 查询失败 - " + e.getMessage());
                e.printStackTrace();
                context.runOnMainThreadTask();
            }
                break;
            case 1:
                // The posted task can run after the activity is destroyed or before the button
                // exists, so both are checked before the view is touched.
                if (activity.albumButton != null && !activity.isDestroyed()) {
                    // 使用默认占位图
                    activity.albumButton.setImageResource(R.drawable.icon_bottom_menu_pic);
                    // 清除着色
                    ImageViewCompat.setImageTintList(activity.albumButton, null);
                    // 恢复默认 padding
                    activity.albumButton.setPadding(8, 8, 8, 8);
                    activity.albumButton.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            // This is the end action of the 0.8 press animation started in
            // CameraControlClickListener; it scales back over the same 100 ms. It does not check
            // captureButton for null.
            case 2:
                // 恢复拍照按钮动画
                activity.captureButton.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(100)
                        .start();
                break;
            // Same placeholder reset as mode 1, for any mode not listed above.
            default:
                // 设置默认占位相册图
                if (activity.albumButton != null && !activity.isDestroyed()) {
                    // 使用默认占位图
                    activity.albumButton.setImageResource(R.drawable.icon_bottom_menu_pic);
                    // 清除着色
                    ImageViewCompat.setImageTintList(activity.albumButton, null);
                    // 恢复默认 padding
                    activity.albumButton.setPadding(8, 8, 8, 8);
                    activity.albumButton.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
        }
    }
}
