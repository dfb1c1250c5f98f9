/*
 * Captures the window area under a content view with PixelCopy into a bitmap one tenth of its
 * size, makes one separate copy per SurfaceView found beneath it, and merges them into one bitmap.
 * Every copy result is delivered through a Handler on a loop thread that all instances share
 * through a reference-counted AutoLooper. The constructor starts that thread or joins it, and
 * destroy releases it five seconds later. A ScreenshotResult counts outstanding copies and calls
 * the listener once, when the last one finishes, with code 0 and the merged bitmap or with -10 and
 * null.
 */
package com.meituan.android.common.weaver.impl.blank;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import com.sankuai.android.jarvis.Jarvis;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Use PixelCopy.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
class PixelCopyScreenshot implements Screenshot {
    public final AutoLooper looper;
    public final Handler handler;
    public final AtomicBoolean destroyed = new AtomicBoolean(false);

    public PixelCopyScreenshot(@NonNull AutoLooper looper) {
        this.looper = looper;
        Looper loop;
        synchronized (looper) {
            // start the loop thread and wait for its looper
            if (looper.looper == null) {
                looper.latch = new CountDownLatch(1);
                looper.refCount = 0;
                Jarvis.newThread("weaver-loop", looper.loopTask).start();
                // An interrupt while waiting is printed and the wait repeats until the looper is
                // set, so construction does not go on without one.
                while (looper.looper == null) {
                    try {
                        looper.latch.await();
                        break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Each instance holds one reference, which destroy gives back.
            looper.refCount++;
            loop = looper.looper;
        }
        handler = new Handler(loop);
    }

    @Override
    public final void destroy() {
        // compareAndSet keeps repeated destroy calls from releasing this instance's reference more
        // than once.
        if (destroyed.compareAndSet(false, true)) {
            final AutoLooper looper = this.looper;
            // release the shared looper after a delay
            looper.executor.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (looper) {
                        // The thread quits only when the last reference goes; a constructor that
                        // runs within the 5-second delay still finds the looper set and reuses it,
                        // and clearing the field makes the next constructor start a new thread.
                        if (--looper.refCount == 0 && looper.looper != null) {
                            looper.looper.quitSafely();
                            looper.looper = null;
                        }
                    }
                }
            }, 5L, TimeUnit.SECONDS);
        }
    }

    @Override
    public final void screenShot(@NonNull Window window, @NonNull View content, @NonNull ScreenshotDoneListener listener) {
        // find all surface views
        List<SurfaceView> surfaceViews;
        // Breadth-first walk that collects SurfaceViews without descending into them.
        if (content instanceof ViewGroup) {
            LinkedList<SurfaceView> found = new LinkedList<>();
            surfaceViews = found;
            LinkedList<ViewGroup> queue = new LinkedList<>();
            queue.add((ViewGroup) content);
            do {
                ViewGroup poll = queue.poll();
                if (poll == null) {
                    if (surfaceViews.isEmpty()) {
                        surfaceViews = Collections.emptyList();
                    }
                    break;
                }
                for (int i = 0; i < poll.getChildCount(); ++i) {
                    View child = poll.getChildAt(i);
                    if (child instanceof SurfaceView) {
                        found.add((SurfaceView) child);
                    } else if (child instanceof ViewGroup) {
                        queue.add((ViewGroup) child);
                    }
                }
            } while (true);
        } else {
            surfaceViews = Collections.emptyList();
        }

        int[] location1 = new int[2];
        int[] location2 = new int[2];

        Rect srcRect = new Rect();
        // The pending count is one for the content plus one per SurfaceView, e.g. two SurfaceViews
        // give 3.
        final ScreenshotResult result = new ScreenshotResult(surfaceViews.size(), listener);

        View subView = content;
        // the content view first, then each surface view
        Iterator<SurfaceView> iterator = surfaceViews.iterator();

        // The first pass handles the content, then each SurfaceView; the while condition advances
        // the iterator and ends when it is exhausted, and a continue also jumps to that condition.
        do {
            // get the subView location
            subView.getLocationInWindow(location2);
            srcRect.left = location2[0];
            srcRect.top = location2[1];

            // Content is visited first, so its window position is saved before any SurfaceView
            // offset is computed from it, even when the content is skipped for zero size.
            if (content == subView) {
                location1[0] = location2[0];
                location1[1] = location2[1];
            }

            // check subView
            if (subView.getMeasuredWidth() <= 0 || subView.getMeasuredHeight() <= 0) {
                // Release this view's pending slot on the loop thread; an empty content fails the shot.
                final int skipResult = subView == content ? PixelCopy.ERROR_SOURCE_INVALID : PixelCopy.SUCCESS;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onPixelCopyFinished(skipResult);
                    }
                });
                continue;
            }
            srcRect.right = srcRect.left + subView.getMeasuredWidth();
            srcRect.bottom = srcRect.top + subView.getMeasuredHeight();

            // ARGB_4444 on API 28, RGB_565 otherwise; Math.max keeps each side at least 1, e.g. a
            // 7-pixel-wide view still gets a 1-pixel column.
            Bitmap.Config config = Build.VERSION.SDK_INT == Build.VERSION_CODES.P ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, subView.getMeasuredWidth() / 10), Math.max(1, subView.getMeasuredHeight() / 10), config);
            // Once destroyed, no further copy is requested; slots left pending keep the count from
            // reaching zero, so the listener is not called for this shot.
            if (destroyed.get()) {
                return;
            }
            if (subView == content) {
                // Stored before the request so that it is set when the last callback merges.
                result.bitmap = bitmap;
                PixelCopy.request(window, srcRect, bitmap, result, handler);
            } else {
                if (subView instanceof SurfaceView) {
                    // The window-position difference scaled down, e.g. a SurfaceView at (0, 600)
                    // over content at (0, 200) gives offset (0, 40).
                    int offsetX = (srcRect.left - location1[0]) / 10;
                    int offsetY = (srcRect.top - location1[1]) / 10;
                    result.subBitmaps.add(new SubBitmap(offsetX, offsetY, bitmap));
                    PixelCopy.request((SurfaceView) subView, bitmap, result, handler);
                }
            }

        } while (iterator.hasNext() ? ((subView = iterator.next()) != null) : ((subView = null) != null));
    }

    /**
     * Collects the copies of one shot; every callback and skip post arrives on the handler's loop
     * thread, so success is only touched on that thread.
     */
    public static class ScreenshotResult implements PixelCopy.OnPixelCopyFinishedListener {
        public final ScreenshotDoneListener listener;
        public final AtomicInteger pendingCount;
        public boolean success = true;

        public final List<SubBitmap> subBitmaps;
        public Bitmap bitmap;

        public ScreenshotResult(int subBitmapCount, @NonNull ScreenshotDoneListener listener) {
            // one pending copy for the content bitmap plus one per sub bitmap
            this.pendingCount = new AtomicInteger(subBitmapCount + 1);
            if (subBitmapCount == 0) {
                // An immutable empty list when there are no SurfaceViews; sub bitmaps are added
                // only when SurfaceViews exist.
                this.subBitmaps = Collections.emptyList();
            } else {
                this.subBitmaps = new LinkedList<>();
            }

            this.listener = listener;
        }

        @Override
        @WorkerThread
        public final void onPixelCopyFinished(int copyResult) {
            // One failure marks the whole shot failed, but the count still drops, so the callback
            // fires once every copy has reported.
            if (copyResult != PixelCopy.SUCCESS) {
                this.success = false;
            }
            if (pendingCount.decrementAndGet() != 0) {
                return;
            }
            // enter once
            if (success) {
                // every copy succeeded
                Bitmap copy = Screenshots.mergeSubBitmaps(bitmap, subBitmaps);
                listener.onScreenshotDone(0, copy);
            } else {
                // PixelCopy error
                listener.onScreenshotDone(-10, null);
            }
        }
    }
}
