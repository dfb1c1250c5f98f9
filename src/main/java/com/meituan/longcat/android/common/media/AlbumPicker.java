package com.meituan.longcat.android.common.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the app's recent-photos page (RecentAlbumActivity) for the conversation screen; the pick
 * comes back in the activity's onActivityResult (request REQUEST_CODE), which hands the paths to
 * resultListener.
 */
public class AlbumPicker {

    public static final int REQUEST_CODE = 10001;

    public final Context context;
    public IResultListener resultListener;

    public AlbumPicker(Activity activity) {
        this.context = activity;
    }

    public void openAlbum() {
        try {
            ((Activity) context).startActivityForResult(new Intent(context, RecentAlbumActivity.class), REQUEST_CODE);
        } catch (Exception e) {
            notifyFailure("Album open failed: " + e.getMessage());
        }
    }

    public void notifyFailure(String message) {
        if (resultListener != null) {
            resultListener.onFail(message);
        }
    }
}
