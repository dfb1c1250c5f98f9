// Stand-in for the passport SDK's image download target: tells the loader the size it wants, then takes the
// bitmap or the failure.
package com.meituan.passport.plugins;

import android.graphics.Bitmap;

import com.squareup.picasso.SizeReadyCallback;

public abstract class ReSizeDownloadHook {
    public void a(SizeReadyCallback callback) {
        getSize(callback);
    }

    public void getSize(SizeReadyCallback callback) {
        requestSize(callback);
    }

    /** The wanted size; the image's own size unless a target says otherwise. */
    public void requestSize(SizeReadyCallback callback) {
        callback.onSizeReady(-1, -1);
    }

    public abstract void onLoaded(Bitmap bitmap);

    public abstract void onLoadFailed();
}
