/*
 * Hosts a native canvas on a SurfaceView. The constructor registers bridgeId with NativeBridge,
 * sends its results to MTCanvasLifecycle and listens to the SurfaceHolder. When the surface is
 * created, the view fixes the buffer size, stores a display-size payload for bridgeId in
 * MTCSystemInfoCache, passes the Surface to NativeBridge and reports readiness once. Destruction
 * is forwarded to NativeBridge, and touches either fall through to views below or go to a
 * JsTouchEventHandler for the same bridgeId.
 */
package com.meituan.android.mtc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.meituan.android.mtc.MTCContextProvider;
import com.meituan.android.mtc.NativeBridge;
import com.meituan.android.mtc.api.device.MTCPayloadSystemInfo;
import com.meituan.android.mtc.api.device.MTCSystemInfoCache;
import com.meituan.android.mtc.handler.JsTouchEventHandler;
import com.meituan.android.mtc.log.MTCLogUtils;
import com.meituan.android.mtc.utils.MTCDisplayUtils;

public class MTCSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Key shared by NativeBridge, the MTCSystemInfoCache payloads and the touch handler, so all
     * three address the same canvas.
     */
    public final String bridgeId;

    public final boolean touchPassThrough; //是否开启了触摸穿透

    public MTCanvasLifecycle lifecycle; //MTCanvas生命周期反馈
    public boolean canvasReady;  //MTCanvas是否准备完毕

    @NonNull public final JsTouchEventHandler touchHandler;

    public Surface surface;
    //surface宽高，如果设置了，则以此为准，当前只支持画布宽高恒定，不支持动态更改
    public int surfaceWidth = 0;
    public int surfaceHeight = 0;

    public MTCSurfaceView(Context context, @NonNull String bridgeId, boolean touchPassThrough, @NonNull MTCanvasLifecycle lifecycle) {
        super(context);
        this.bridgeId = bridgeId;
        //首次使用时保存应用Context
        MTCContextProvider provider = MTCContextProvider.getInstance();
        // Only the first view to get here fills the provider, and it stores the application
        // context, not this view's own Context.
        Context applicationContext = context.getApplicationContext();
        if (provider.context == null) {
            provider.context = applicationContext;
        }
        // The listener reads the constructor parameter lifecycle, not the field, so assigning the
        // field later does not change who gets onError or onBaseJsExecuted.
        NativeBridge.getInstance().init(bridgeId, new NativeBridge.ResultListener() {
            @Override
            public void onError(String message) {
                if (lifecycle != null) {
                    lifecycle.onError(message);
                }
            }

            @Override
            public void onResult() {
                if (lifecycle != null) {
                    lifecycle.onBaseJsExecuted();
                }
            }
        });
        this.touchPassThrough = touchPassThrough;
        this.lifecycle = lifecycle;
        // The callback is added after NativeBridge.init, so init has already been called for
        // bridgeId before any surface callback can run.
        getHolder().addCallback(this);
        touchHandler = new JsTouchEventHandler(context, bridgeId);
        setBackgroundColor(Color.TRANSPARENT);
        //修改surfaceview层级,目的是强制将surfaceview放在媒体层的最上面，提高了层级
        this.setZOrderOnTop(true);
        // A transparent background and a transparent pixel format let undrawn parts of the canvas
        // show what lies behind it.
        this.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        MTCLogUtils.logErrorAndPrint("MTCSurfaceView", "MTCSurfaceView.surfaceCreated - start");
        surface = holder.getSurface();
        // Both sizes are replaced if either is zero: with surfaceWidth preset to 720 and
        // surfaceHeight left at 0, both become the view's current width and height.
        if (surfaceWidth == 0 || surfaceHeight == 0) {
            surfaceWidth = getWidth();
            surfaceHeight = getHeight();
        }
        // Fixes the buffer at that size, so later layout changes of the view do not resize it.
        holder.setFixedSize(surfaceWidth, surfaceHeight);
        MTCPayloadSystemInfo payloadSystemInfo = new MTCPayloadSystemInfo(bridgeId);
        float density = getContext().getResources().getDisplayMetrics().density;
        payloadSystemInfo.pixelRatio = density;
        payloadSystemInfo.devicePixelRatio = density;
        payloadSystemInfo.screenWidthPixel = surfaceWidth;
        payloadSystemInfo.screenHeightPixel = surfaceHeight;
        // Pixel sizes are kept as they are, while the screen and window sizes are both the pixel
        // sizes scaled by density through scaleRound.
        payloadSystemInfo.screenWidth = MTCDisplayUtils.scaleRound(surfaceWidth, density);
        payloadSystemInfo.screenHeight = MTCDisplayUtils.scaleRound(surfaceHeight, density);
        payloadSystemInfo.windowWidth = payloadSystemInfo.screenWidth;
        payloadSystemInfo.windowHeight = payloadSystemInfo.screenHeight;
        MTCSystemInfoCache.getInstance().payloads.put(bridgeId, payloadSystemInfo);
        NativeBridge.getInstance().onSurfaceWindowAvailable(bridgeId, surface);
        // canvasReady limits onCanvasReady to the first surface; a recreated surface is still
        // passed to NativeBridge but does not report readiness again.
        if (!canvasReady) {
            lifecycle.onCanvasReady();
            canvasReady = true;
        }
        MTCLogUtils.logErrorAndPrint("MTCSurfaceView", "MTCSurfaceView.surfaceCreated - end");
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MTCLogUtils.logErrorAndPrint("MTCSurfaceView", "MTCSurfaceView.surfaceChanged start, width=" + width + ",height=" + height + ",format=" + format);
        // The width and height arguments are only logged; surfaceWidth and surfaceHeight keep
        // their first values, and only the stored Surface reference changes.
        if (null != holder && holder.getSurface() != this.surface) {
            this.surface = holder.getSurface();
            MTCLogUtils.logErrorAndPrint("MTCSurfaceView", "MTCSurfaceView.surfaceChanged, surface instance has changed !!!");
        }
        MTCLogUtils.logErrorAndPrint("MTCSurfaceView", "MTCSurfaceView.surfaceChanged - end");
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        MTCLogUtils.logErrorAndPrint("MTCSurfaceView", "MTCSurfaceView.surfaceDestroyed - start");
        // The Surface is not released here because the holder supplied it, and the surface field
        // keeps the old reference until the next surfaceCreated.
        NativeBridge.getInstance().onSurfaceWindowDestroy(bridgeId);
        MTCLogUtils.logErrorAndPrint("MTCSurfaceView", "MTCSurfaceView.surfaceDestroyed - end");
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (touchPassThrough) {
            return false; //返回false，Android系统会传递给MotionEvent到当前view的下一层view
        } else {
            touchHandler.dispatchMotionEvent(event);
            return true; //返回true，会消费掉上一级View过来的MotionEvent
        }
    }

}
