/*
 * Builds views ahead of time on one shared background thread and hands them out on request. Each
 * preCreate call posts a message whose what selects the view kind and whose arg1 carries the
 * count. The handler then constructs that many views with the pool's context and appends them to
 * concurrent queues. The get methods poll one view from those queues. destroy sets a volatile
 * flag, drops pending messages and empties the queues, and the handler checks the same flag so it
 * stops building and discards what it made.
 */
package com.sankuai.waimai.machpro.view.pool;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sankuai.waimai.machpro.component.image.MPImageView;
import com.sankuai.waimai.machpro.component.text.MPTextView;
import com.sankuai.waimai.machpro.component.view.MPContainerLayout;
import com.sankuai.waimai.machpro.util.MPLog;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MPViewPoolNew implements IMpViewPool {

    /**
     * Static and started once at class load, so every pool instance queues its work on this single
     * thread.
     */
    public static final HandlerThread handlerThread = new HandlerThread("mach-pro-thread");

    static {
        handlerThread.start();
    }

    public final ConcurrentLinkedQueue<MPContainerLayout> containerViews = new ConcurrentLinkedQueue<>();

    public final ConcurrentLinkedQueue<MPTextView> textViews = new ConcurrentLinkedQueue<>();

    public final ConcurrentLinkedQueue<MPImageView> imageViews = new ConcurrentLinkedQueue<>();

    public final Context context;

    public final Handler handler;

    public volatile boolean destroyed = false;

    public MPViewPoolNew(Context context) {
        this.context = context;
        // Binding to the background looper makes handleMessage, and so all view construction, run
        // off the caller's thread.
        this.handler = new MPCreateHandler(handlerThread.getLooper());
    }

    @Override
    public final void destroy() {
        MPLog.logDebug("viewcount->" + containerViews.size() +
                "TextCount-->" + textViews.size() + "ImageCount-->" + imageViews.size());
        destroyed = true;
        // The null token removes every queued request that has not started; a batch already
        // running is stopped by the destroyed flag instead.
        handler.removeCallbacksAndMessages(null);
        containerViews.clear();
        textViews.clear();
        imageViews.clear();
    }

    @Override
    public final void preCreateImageView(Context context, int count) {
        // The context parameter is not used here; views are built with the context given to the
        // constructor.
        Message message = handler.obtainMessage(3);
        message.arg1 = count;
        handler.sendMessage(message);
    }

    @Override
    public final void preCreateTextView(Context context, int count) {
        Message message = handler.obtainMessage(2);
        message.arg1 = count;
        handler.sendMessage(message);
    }

    @Override
    public final void preCreateView(Context context, int count) {
        Message message = handler.obtainMessage(1);
        message.arg1 = count;
        handler.sendMessage(message);
    }

    @Override
    public final MPContainerLayout getContainerView() {
        MPContainerLayout view = null;
        try {
            // poll returns null when the queue is empty, so a null result means no prebuilt view
            // was left.
            view = containerViews.poll();
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public final MPImageView getImageView() {
        MPImageView view = null;
        try {
            view = imageViews.poll();
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public final MPTextView getTextView() {
        MPTextView view = null;
        try {
            view = textViews.poll();
        } catch (Exception e) {
        }
        return view;
    }

    public class MPCreateHandler extends Handler {

        public MPCreateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A count of zero or less builds nothing; a what value other than 1, 2 or 3 falls
            // through the switch untouched.
            final int preCreateCount = msg.arg1;
            // 1: container views, 2: text views, 3: image views
            switch (msg.what) {
                case 1:
                    for (int i = 0; i < preCreateCount; i++) {
                        // Checking the flag on each iteration lets a destroy during a long batch
                        // stop further construction.
                        if (!destroyed) {
                            containerViews.add(new MPContainerLayout(context));
                        }
                    }
                    break;
                case 2:
                    for (int i = 0; i < preCreateCount; i++) {
                        if (!destroyed) {
                            textViews.add(new MPTextView(context));
                        }
                    }
                    break;
                case 3:
                    for (int i = 0; i < preCreateCount; i++) {
                        if (!destroyed) {
                            imageViews.add(new MPImageView(context));
                        }
                    }
                    break;
            }
            // destroy may clear the queues while this batch is still adding to them, so clearing
            // again here drops any view added after that.
            if (destroyed) {
                containerViews.clear();
                textViews.clear();
                imageViews.clear();
            }
        }
    }
}
