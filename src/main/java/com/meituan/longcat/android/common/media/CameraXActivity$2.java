package com.meituan.longcat.android.common.media;

import android.net.Uri;
import android.widget.Toast;

import com.meituan.longcat.android.utils.LogUtil;

/**
 * CameraXActivity's photo listener: a saved shot opens the preview on the main thread
 * (MediaTaskRunnable mode 0); a failed one is told to the person.
 */
public final class CameraXActivity$2 implements CameraXHelper.OnPhotoCapturedListener {
    public final CameraXActivity activity;

    public CameraXActivity$2(CameraXActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPhotoCaptured(Uri uri) {
        activity.runOnUiThread(new MediaTaskRunnable(this, uri, 0));
    }

    @Override
    public final void onCaptureFailed(String errorMessage) {
        LogUtil.i("CameraXActivity", "onCaptureFailed " + errorMessage);
        activity.runOnUiThread(() -> Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show());
    }
}
