/*
 * Runs one of three jobs chosen by mode, and the type of target depends on the mode. Mode 0 logs a
 * camera error string. Mode 1 lists every image for ImagePreviewActivity. Other modes list recent
 * images for RecentAlbumActivity. The two listing modes query MediaStore for image IDs newest
 * first, turn each ID into a content URI and post the list back with runOnUiThread through
 * MediaTaskRunnable in mode 3 or 4. Because they query on the calling thread, they are meant for a
 * worker thread, as RecentAlbumActivity.loadPhotos uses them.
 */
package com.meituan.longcat.android.common.media;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.meituan.longcat.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class PhotoListLoader implements Runnable {
    public final int mode;

    /**
     * Cast in run() to String, ImagePreviewActivity or RecentAlbumActivity according to mode. A
     * mismatched type throws ClassCastException.
     */
    public final Object target;

    public PhotoListLoader(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                String errorMessage = (String) target;
                // No separator is added, so the message follows "onCameraFailed" directly.
                LogUtil.i("CameraXActivity", "onCameraFailed" + errorMessage);
                break;
            }
            case 1: {
                // 在子线程中加载系统相册的图片列表
                ImagePreviewActivity activity = (ImagePreviewActivity) target;
                List<String> imageList = new ArrayList<>();
                
                // Only _ID is fetched because each row becomes a content URI. DATE_ADDED DESC puts
                // the newest images first.
                Cursor cursor = activity.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        null,
                        null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC"
                );
                
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                        long imageId = cursor.getLong(idIndex);
                        Uri imageUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(imageId)
                        );
                        imageList.add(imageUri.toString());
                    }
                    // This branch has no catch, so an exception from the query ends run() before
                    // anything is posted.
                    cursor.close();
                }
                
                // 回到主线程显示图片
                activity.runOnUiThread(new MediaTaskRunnable(activity, imageList, 3));
                break;
            }
            default: {
                RecentAlbumActivity recentActivity = (RecentAlbumActivity) target;
                ArrayList<RecentAlbumActivity.PhotoItem> photos = new ArrayList<>();
                String[] projection = new String[]{"_id", "_display_name", "date_added"};
                String selection = null;
                String[] selectionArgs = null;
                // 只查询最近 30 天的图片
                if (recentActivity.timeFilter == 0) {
                    // date_added is stored in seconds, so the current milliseconds are divided by
                    // 1000 before subtracting 2,592,000 s, which is 30 × 86,400 s.
                    long thirtyDaysAgo = System.currentTimeMillis() / 1000L - 2592000L;
                    selection = "date_added >= ?";
                    // The cutoff is passed as a selection argument bound to the ? placeholder, not
                    // written into the SQL text.
                    selectionArgs = new String[]{String.valueOf(thirtyDaysAgo)};
                }

                try {
                    Cursor cursor = recentActivity.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            selection,
                            selectionArgs,
                            "date_added DESC"
                    );

                    try {
                        if (cursor != null) {
                            int idColumn = cursor.getColumnIndexOrThrow("_id");
                            int nameColumn = cursor.getColumnIndexOrThrow("_display_name");
                            // Caps the list at 300 for the 30-day view and at 1000 otherwise. The
                            // size check stops the loop even when the cursor has more rows.
                            int limit = recentActivity.timeFilter == 0 ? 300 : 1000;

                            while (cursor.moveToNext() && photos.size() < limit) {
                                long id = cursor.getLong(idColumn);
                                String displayName = cursor.getString(nameColumn);
                                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                                photos.add(new RecentAlbumActivity.PhotoItem(uri));
                            }
                        }

                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Throwable error) {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                        }

                        throw error;
                    }
                } catch (Exception e) {
                    LogUtil.i("RecentAlbumActivity", e.getMessage());
                }

                // 在主线程更新 UI
                recentActivity.runOnUiThread(new MediaTaskRunnable(recentActivity, photos, 4));
                break;
            }
        }
    }
}
