/*
 * Takes a screenshot by drawing the content view into a bitmap one tenth of its measured size,
 * then overlays each TextureView's current frame at its scaled offset. The tree walk, the drawing
 * and the TextureView reads run on the calling thread. Merging and the listener callback run on
 * one static single-thread executor, so the listener is never called synchronously. Any
 * SurfaceView in the tree ends the shot with code -15 and no bitmap.
 */
package com.meituan.android.common.weaver.impl.blank;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.sankuai.android.jarvis.Jarvis;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Use View.draw()
 */
class DrawScreenshot implements Screenshot {
    /**
     * Shared by every instance, so merges and callbacks from all shots run one after another on a
     * single thread.
     */
    public static final ExecutorService executor = Jarvis.newSingleThreadExecutor("weaver-blank");

    public DrawScreenshot() {
    }

    @Override
    public final void destroy() {
        // nothing to release
    }

    @Override
    public final void screenShot(@NonNull Window window, @NonNull View content, @NonNull final ScreenshotDoneListener listener) {
        // find all special views
        final List<SurfaceView> surfaceViews = new LinkedList<>();
        final List<TextureView> textureViews = new LinkedList<>();
        if (content instanceof ViewGroup) {
            // Breadth-first walk: SurfaceViews and TextureViews are collected and not descended
            // into, and other ViewGroups are queued.
            LinkedList<ViewGroup> queue = new LinkedList<>();
            queue.add((ViewGroup) content);
            do {
                ViewGroup poll = queue.poll();
                if (poll == null) {
                    break;
                }
                for (int i = 0; i < poll.getChildCount(); ++i) {
                    View child = poll.getChildAt(i);
                    if (child instanceof SurfaceView) {
                        surfaceViews.add((SurfaceView) child);
                    } else if (child instanceof TextureView) {
                        textureViews.add((TextureView) child);
                    } else if (child instanceof ViewGroup) {
                        queue.add((ViewGroup) child);
                    }
                }
            } while (true);
        }
        final Pair<List<SurfaceView>, List<TextureView>> result = new Pair<>(surfaceViews, textureViews);
        if (result.first.size() > 0) {
            // View.draw() cannot capture SurfaceView content
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onScreenshotDone(-15, null);
                }
            });
            return;
        }

        // draw view
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        // Scaled to a tenth by integer division, e.g. 1080x2340 content gives a 108x234 bitmap;
        // scaling the canvas by the same factor makes draw fill it.
        final Bitmap bitmap = Bitmap.createBitmap(content.getMeasuredWidth() / 10, content.getMeasuredHeight() / 10, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / 10, 1f / 10);
        content.draw(canvas);

        final List<SubBitmap> subBitmaps;
        if (result.second.isEmpty()) {
            subBitmaps = Collections.emptyList();
        } else {
            subBitmaps = new LinkedList<>();
            int[] location2 = new int[2];
            for (TextureView view : result.second) {
                view.getLocationOnScreen(location2);
                // A null frame is skipped, leaving that area as View.draw produced it.
                final Bitmap bmp = view.getBitmap(view.getMeasuredWidth() / 10, view.getMeasuredHeight() / 10);
                if (bmp == null) continue;
                // The offset is the screen-position difference scaled down, e.g. a TextureView at
                // (540, 300) over content at (0, 200) lands at (54, 10).
                subBitmaps.add(new SubBitmap((location2[0] - location[0]) / 10, (location2[1] - location[1]) / 10, bmp));
            }
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap copy = Screenshots.mergeSubBitmaps(bitmap, subBitmaps);
                listener.onScreenshotDone(0, copy);
            }
        });
    }
}
