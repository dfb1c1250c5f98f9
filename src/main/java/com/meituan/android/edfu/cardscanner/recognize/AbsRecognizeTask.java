/*
 * Base runnable for recognition tasks: run brackets the subclass's process with the running flag,
 * while bitmap, region and callback carry its input and output.
 */
package com.meituan.android.edfu.cardscanner.recognize;

import android.graphics.Bitmap;
import android.graphics.Rect;

public abstract class AbsRecognizeTask implements Runnable {

    /**
     * 是否正在识别
     */
    public volatile boolean running;
    public Bitmap bitmap;
    public RecognizeCallback callback;
    public Rect region;

    public AbsRecognizeTask(RecognizeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        running = true;
        process();
        running = false;
    }

    public abstract void process();
}
