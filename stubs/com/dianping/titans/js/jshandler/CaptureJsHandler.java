// Stand-in for the KNB capture bridge: its listener receives the picture taken of the page.
package com.dianping.titans.js.jshandler;

import android.graphics.Bitmap;

public class CaptureJsHandler {
    public interface BitmapCallbackListener {
        void onGetBitmap(Bitmap bitmap, Bitmap.CompressFormat format);

        void onOOM();
    }
}
