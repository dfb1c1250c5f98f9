// Stands in for the barcode scanner SDK's decode worker: runs each frame through MbarQRProcessor and reports a decoded text.
package com.meituan.android.edfu.mbar.camera.decode.impl;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.mbar.camera.decode.DecodeCallback;
import com.meituan.android.edfu.mbar.camera.decode.DecodeWorker;
import com.meituan.android.edfu.mbar.camera.decode.MbarQRProcessor;

public class MbarWorker implements DecodeWorker {
    public final Context context;
    public final DecodeCallback callback;
    public final MbarQRProcessor processor = new MbarQRProcessor();
    public volatile boolean running = true;

    public MbarWorker(Context context, DecodeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void decode(byte[] jDataObj, int offsetX, int offsetY, boolean isFromGallery, Rect scanRect, RawImage rawImage) {
        if (!running || rawImage == null || rawImage.m_jDataObj == null) {
            return;
        }
        String text = processor.decodeSingleFrame(rawImage);
        if (!TextUtils.isEmpty(text) && callback != null) {
            callback.onDecodeResult(text);
        }
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void release() {
        running = false;
    }
}
