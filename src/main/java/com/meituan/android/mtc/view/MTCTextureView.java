/*
 * Hosts the same native canvas on a TextureView. The constructor registers bridgeId with
 * NativeBridge, sends its results to MTCanvasLifecycle and listens to its own SurfaceTexture. When
 * the texture becomes available, the view wraps it in a Surface it creates, sizes the buffer,
 * stores a display-size payload in MTCSystemInfoCache, hands the Surface to NativeBridge and
 * reports readiness once. On destruction NativeBridge is told first and the created Surface is
 * released after; touches either fall through or go to JsTouchEventHandler.
 */
package com.meituan.android.mtc.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.meituan.android.mtc.MTCContextProvider;
import com.meituan.android.mtc.NativeBridge;
import com.meituan.android.mtc.api.device.MTCPayloadSystemInfo;
import com.meituan.android.mtc.api.device.MTCSystemInfoCache;
import com.meituan.android.mtc.handler.JsTouchEventHandler;
import com.meituan.android.mtc.log.MTCLogUtils;
import com.meituan.android.mtc.utils.MTCDisplayUtils;

public class MTCTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public final String bridgeId;

    @NonNull public final JsTouchEventHandler touchHandler;
    public final boolean touchPassThrough; //是否开启了触摸穿透

    /**
     * Built here with new Surface around the texture, so this view releases it in
     * onSurfaceTextureDestroyed.
     */
    public Surface surface;
    public MTCanvasLifecycle lifecycle; //MTCanvas生命周期反馈
    public boolean canvasReady;  //MTCanvas是否准备完毕

    //surface宽高，如果设置了，则以此为准，当前只支持画布宽高恒定，不支持动态更改
    public int surfaceWidth = 0;
    public int surfaceHeight = 0;

    public MTCTextureView(Context context, @NonNull String bridgeId, boolean touchPassThrough, @NonNull MTCanvasLifecycle lifecycle) {
        super(context);
        this.bridgeId = bridgeId;
        //首次使用时保存应用Context
        MTCContextProvider provider = MTCContextProvider.getInstance();
        Context applicationContext = context.getApplicationContext();
        if (provider.context == null) {
            provider.context = applicationContext;
        }
        // The listener reads the constructor parameter lifecycle, not the field, so assigning the
        // field later does not change who gets these callbacks.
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
        // Set after NativeBridge.init, so init for bridgeId has been called before the first
        // texture callback.
        this.setSurfaceTextureListener(this);
        touchHandler = new JsTouchEventHandler(context, bridgeId);
        // Non-opaque, so transparent canvas pixels show the views behind it.
        this.setOpaque(false);
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        MTCLogUtils.logErrorAndPrint("MTCTextureView", "MTCTextureView.onSurfaceTextureAvailable - start " + bridgeId);
        this.surface = new Surface(surface);
        // Both sizes are replaced if either is zero: with surfaceWidth preset to 720 and
        // surfaceHeight 0, both become the view's current width and height.
        if (surfaceWidth == 0 || surfaceHeight == 0) {
            surfaceWidth = this.getWidth();
            surfaceHeight = this.getHeight();
        }
        // Sizes the view's current texture, not the callback argument, and uses surfaceWidth by
        // surfaceHeight rather than the width and height passed in.
        this.getSurfaceTexture().setDefaultBufferSize(surfaceWidth, surfaceHeight);
        MTCPayloadSystemInfo payloadSystemInfo = new MTCPayloadSystemInfo(bridgeId);
        float density = getContext().getResources().getDisplayMetrics().density;
        payloadSystemInfo.pixelRatio = density;
        payloadSystemInfo.devicePixelRatio = density;
        payloadSystemInfo.screenWidthPixel = surfaceWidth;
        payloadSystemInfo.screenHeightPixel = surfaceHeight;
        // Pixel sizes stay as they are; the screen and window sizes are those pixel sizes scaled
        // by density through scaleRound.
        payloadSystemInfo.screenWidth = MTCDisplayUtils.scaleRound(surfaceWidth, density);
        payloadSystemInfo.screenHeight = MTCDisplayUtils.scaleRound(surfaceHeight, density);
        payloadSystemInfo.windowWidth = payloadSystemInfo.screenWidth;
        payloadSystemInfo.windowHeight = payloadSystemInfo.screenHeight;
        MTCSystemInfoCache.getInstance().payloads.put(bridgeId, payloadSystemInfo);
        NativeBridge.getInstance().onSurfaceWindowAvailable(bridgeId, this.surface);
        // canvasReady limits onCanvasReady to the first available texture; later textures still
        // reach NativeBridge.
        if (!canvasReady) {
            lifecycle.onCanvasReady();
            canvasReady = true;
        }
        MTCLogUtils.logErrorAndPrint("MTCTextureView", "MTCTextureView.onSurfaceTextureAvailable - end");
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        MTCLogUtils.logErrorAndPrint("MTCTextureView", "MTCTextureView.onSurfaceTextureSizeChanged start, width=" + width + ",height=" + height);
        // A new Surface is made only when a different SurfaceTexture arrives; the new size is only
        // logged, so surfaceWidth and surfaceHeight stay fixed.
        if (surface != this.getSurfaceTexture()) {
            this.setSurfaceTexture(surface);
            this.surface = new Surface(surface);
            MTCLogUtils.logErrorAndPrint("MTCTextureView", "MTCTextureView.onSurfaceTextureSizeChanged, surface instance has changed !!!");
        }
        MTCLogUtils.logErrorAndPrint("MTCTextureView", "MTCTextureView.onSurfaceTextureSizeChanged - end");
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        MTCLogUtils.logErrorAndPrint("MTCTextureView", "MTCTextureView.onSurfaceTextureDestroyed - start " + bridgeId);
        // NativeBridge gets the destroy call before the Surface it was given is released.
        NativeBridge.getInstance().onSurfaceWindowDestroy(bridgeId);
        if (this.surface != null) {
            this.surface.release();
        }
        MTCLogUtils.logErrorAndPrint("MTCTextureView", "MTCTextureView.onSurfaceTextureDestroyed - end");
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Runs for each new frame, so in the usual case this is only an identity check against the
        // current texture.
        if (surface != this.getSurfaceTexture()) {
            this.setSurfaceTexture(surface);
            this.surface = new Surface(surface);
            MTCLogUtils.logErrorAndPrint("MTCTextureView", "MTCTextureView.onSurfaceTextureUpdated, surface instance has changed !!!");
        }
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
