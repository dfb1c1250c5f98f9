/*
 * Shows a live blurred copy of the frame drawn by a TextureView found inside a target view. One
 * background thread runs blurRunnable once when the surface is created or on resume, then every
 * frameTime ms. Each pass crops the frame under this view, shrinks it by downsampleFactor, blurs
 * it with RenderScript and draws it scaled back up with overlayColor on top. Surface callbacks on
 * the UI thread flip surfaceReady and start or stop the periodic task. The first pass past the
 * surface check sends onBlurReady to JS.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RealTimeBlurView extends SurfaceView implements SurfaceHolder.Callback {

    public final SurfaceHolder holder;
    public Bitmap blurBitmap;
    public Canvas surfaceCanvas;
    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;
    /**
     * ARGB color drawn over the whole surface after the blurred image, tinting it.
     */
    public int overlayColor;
    /**
     * 执行模糊所需单位，时延。
     */
    public int frameTime;

    /**
     * 下采样系数，提升模糊效率。系数越大，精度越低。
     */
    public int downsampleFactor;

    /**
     * 模糊区域 TextureView
     */
    public TextureView blurredTextureView;

    /**
     * Target view set by setBlurredViewId; its subtree is searched for the TextureView, and its
     * coordinates locate this view over that frame.
     */
    public View blurredView;

    public ScheduledFuture<?> blurTask;
    public ScheduledExecutorService executor =
            Jarvis.newSingleThreadScheduledExecutor("BlurViewThread");

    // SurfaceHolder的SurfaceView创建成功
    public AtomicBoolean surfaceReady = new AtomicBoolean(false);

    public final ThemedReactContext reactContext;

    public boolean readyEventSent = false;

    public final Runnable blurRunnable = new Runnable() {
        @Override
        public final void run() {
            // Stops early while the view is dropped or has no target; these returns come before
            // the try, so they send no ready event.
            if (renderScript == null || blurredView == null) {
                return;
            }
            int width = getWidth();
            int height = getHeight();
            if (width <= 0 || height <= 0) {
                return;
            }
            // The TextureView may appear after the target is set, so each pass searches again. The
            // first find makes the view visible again, which surfaceCreated hid, posting the
            // change to the UI thread.
            if (blurredTextureView == null) {
                blurredTextureView = findTextureView(blurredView);
                if (blurredTextureView == null) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public final void run() {
                        if (getVisibility() == INVISIBLE) {
                            setVisibility(VISIBLE);
                        }
                    }
                });
            }
            // The surface callbacks write this flag on the UI thread and this worker thread reads
            // it, hence the AtomicBoolean.
            if (!surfaceReady.get()) {
                FLog.c("RealTimeBlurView", "surface not created");
                return;
            }
            try {
                FLog.c("RealTimeBlurView", "lockCanvas");
                surfaceCanvas = holder.lockCanvas();
                if (surfaceCanvas == null) {
                    return;
                }
                // A 1080 by 600 view with factor 8 gives 136 by 76; the + 1 keeps each side at
                // least 1 pixel when the view is smaller than the factor.
                int scaledWidth = width / downsampleFactor + 1;
                int scaledHeight = height / downsampleFactor + 1;

                // Starts at 0,0; offsetDescendantRectToMyCoords moves it to this view's offset
                // inside blurredView. If this view is not a descendant, the call throws, the error
                // is logged and the crop starts at 0,0.
                Rect rect = new Rect();
                if (blurredView instanceof ViewGroup) {
                    try {
                        ((ViewGroup) blurredView).offsetDescendantRectToMyCoords(
                                RealTimeBlurView.this, rect);
                    } catch (IllegalArgumentException e) {
                        FLog.c("RealTimeBlurView", e.getMessage());
                    }
                }

                blurBitmap = blurredTextureView.getBitmap();
                if (blurBitmap == null) {
                    FLog.c("RealTimeBlurView", "getBitmap from TextureView fail");
                    return;
                }

                Matrix transform = new Matrix();
                float scaleX = (float) scaledWidth / width;
                float scaleY = (float) scaledHeight / height;
                transform.setScale(scaleX, scaleY);
                // Crops a width by height region at that origin and applies the scale in one call,
                // so the bitmap comes out about scaledWidth by scaledHeight, e.g. 136 by 76.
                blurBitmap = Bitmap.createBitmap(blurBitmap, rect.left, rect.top, width, height, transform, false);

                // Input and output share the bitmap's type, and the result is copied back into the
                // same bitmap; a blur failure is only logged and drawing continues.
                Allocation blurInput = Allocation.createFromBitmap(renderScript, blurBitmap,
                        Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                Allocation blurOutput = Allocation.createTyped(renderScript, blurInput.getType());
                try {
                    blurInput.copyFrom(blurBitmap);
                    blurScript.setInput(blurInput);
                    blurScript.forEach(blurOutput);
                    blurOutput.copyTo(blurBitmap);
                } catch (Exception e) {
                    FLog.c("RealTimeBlurView", "ScriptIntrinsicBlur fail: " + e.getMessage());
                }
                blurInput.destroy();
                blurOutput.destroy();
                // Scales the canvas by the inverse ratio (1080 / 136, about 7.94) so the small
                // bitmap fills the view before the overlay color is drawn.
                surfaceCanvas.scale((float) width / scaledWidth, (float) height / scaledHeight);
                surfaceCanvas.drawBitmap(blurBitmap, 0, 0, null);
                surfaceCanvas.drawColor(overlayColor);
            } catch (Exception e) {
                FLog.c("RealTimeBlurView", e.getMessage());
            } finally {
                // Runs after early returns inside the try too, so a locked canvas is always posted
                // and the ready event goes out even if nothing was drawn.
                FLog.c("RealTimeBlurView", "unlockCanvasAndPost");
                if (surfaceCanvas != null) {
                    holder.unlockCanvasAndPost(surfaceCanvas);
                }
                if (!readyEventSent) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putBoolean("ready", true);
                    dispatchReadyEvent(writableMap);
                    readyEventSent = true;
                }
                surfaceCanvas = null;

                // Frees the scaled bitmap at the end of the pass; the next pass makes a new one.
                if (blurBitmap != null) {
                    blurBitmap.recycle();
                    blurBitmap = null;
                }
            }
        }
    };

    public RealTimeBlurView(ThemedReactContext context) {
        super(context, null);
        reactContext = context;
        if (renderScript == null) {
            renderScript = RenderScript.create(context);
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        }
        setBackgroundColor(Color.TRANSPARENT);
        holder = getHolder();
        holder.addCallback(this);
        // 设置surfaceView透明度
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        FLog.i("RealTimeBlurView", "onAttachedToWindow");
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        surfaceReady.set(true);
        if (blurredTextureView == null) {
            setVisibility(INVISIBLE);
        }
        FLog.i("RealTimeBlurView", "surfaceCreated");
        // 尚未创建定时模糊任务时在此创建
        if (blurTask == null && frameTime > 0) {
            blurTask = executor.scheduleWithFixedDelay(blurRunnable, frameTime, frameTime, TimeUnit.MILLISECONDS);
        }
        // One pass runs at once whatever frameTime is, so the blur appears without waiting a full
        // delay and a frameTime of 0 still draws once.
        executor.execute(blurRunnable);
    }


    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        FLog.i("RealTimeBlurView", "surfaceChanged");
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady.set(false);
        // Periodic passes stop with the surface, except while the view is hidden waiting for a
        // TextureView, since only those passes show it again. surfaceCreated or the resume
        // command starts them again.
        if (getVisibility() != INVISIBLE || blurredTextureView != null) {
            cancelBlurTask();
        }
        FLog.i("RealTimeBlurView", "surfaceDestroyed");
    }

    public final void cancelBlurTask() {
        if (blurTask != null) {
            // cancel(false) lets a running pass finish; clearing the field lets surfaceCreated or
            // setFrameTime schedule again.
            blurTask.cancel(false);
            blurTask = null;
        }
    }

    @SuppressLint("NewApi")
    public void setBlurRadius(int blurRadius) {
        // ScriptIntrinsicBlur accepts radii above 0 up to 25 and throws otherwise.
        blurScript.setRadius(blurRadius);
    }

    public void setDownsampleFactor(int factor) {
        // The factor divides the view size in every pass, so 0 and negatives are rejected here.
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }
        if (downsampleFactor != factor) {
            downsampleFactor = factor;
        }
    }

    public void setOverlayColor(int color) {
        if (overlayColor != color) {
            overlayColor = color;
        }
    }

    public void setFrameTime(int frameTime) {
        if (this.frameTime != frameTime) {
            this.frameTime = frameTime;
            // The old schedule is dropped first so only one periodic task exists; a value of 0 or
            // less leaves only the one-off passes from surfaceCreated and resume.
            cancelBlurTask();
            if (this.frameTime > 0) {
                blurTask = executor.scheduleWithFixedDelay(blurRunnable, this.frameTime, this.frameTime, TimeUnit.MILLISECONDS);
            }
        }
    }

    public void setBlurredViewId(int viewId) {
        // -1 is the prop default and leaves the target unchanged. An id not found under the root
        // view falls back to the window's content view.
        if (viewId != -1) {
            View rootView = getRootView();
            if (rootView != null) {
                blurredView = rootView.findViewById(viewId);
                if (blurredView == null) {
                    blurredView = rootView.findViewById(android.R.id.content);
                }
            }
            blurredTextureView = findTextureView(blurredView);
        }
    }

    public final TextureView findTextureView(View view) {
        if (view == null) {
            return null;
        }
        // Searches depth-first in child order: the view itself if it is a TextureView, otherwise
        // the first one in its subtree, or null.
        if (view instanceof TextureView) {
            return (TextureView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView textureView = findTextureView(((ViewGroup) view).getChildAt(i));
                if (textureView != null) {
                    return textureView;
                }
            }
        }
        return null;
    }

    // 向JS层发送模糊就绪事件
    public final void dispatchReadyEvent(WritableMap writableMap) {
        try {
            // Any exception here is logged and the event is dropped, yet the caller still marks
            // the ready event as sent.
            UIManagerModule uiManagerModule = reactContext.getNativeModule(UIManagerModule.class);
            EventDispatcher eventDispatcher = uiManagerModule.getEventDispatcher();
            int viewId = this.getId();
            RealTimeBlurViewEvent realTimeBlurViewEvent = new RealTimeBlurViewEvent(writableMap);
            realTimeBlurViewEvent.e(viewId);
            eventDispatcher.dispatchEvent(realTimeBlurViewEvent);
        } catch (Exception e) {
            FLog.c("RealTimeBlurView", e.getMessage());
        }
    }
}
