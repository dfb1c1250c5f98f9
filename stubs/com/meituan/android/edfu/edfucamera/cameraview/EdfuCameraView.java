// Stands in for the edfu camera SDK's camera view: a FrameLayout holding the previewer; no camera device is opened, so no frames or pictures arrive.
package com.meituan.android.edfu.edfucamera.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.Size;
import com.meituan.android.edfu.camerainterface.cameraDevice.EdfuCameraManager;
import com.meituan.android.edfu.camerainterface.cameraDevice.ICameraDevice;
import com.meituan.android.edfu.edfucamera.argorithm.FrameDataDispatcher;
import com.meituan.android.edfu.edfucamera.argorithm.IAgorithm;
import com.meituan.android.edfu.edfupreviewer.api.IEdfuPreviewer;
import com.meituan.android.privacy.interfaces.MtCamera;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EdfuCameraView extends FrameLayout {

    public final ICameraDevice cameraImpl = new NoCameraDevice();
    public boolean started;
    public boolean adjustViewBounds;
    public String privacyToken;
    public Size previewSize;
    public FrameDataDispatcher dispatcher;
    public IEdfuPreviewer previewer;

    public EdfuCameraView(Context context) {
        this(context, null, 0);
    }

    public EdfuCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdfuCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IEdfuPreviewer createPreviewer(Context context) {
        return null;
    }

    public void setPrivacyToken(String token) {
        privacyToken = token;
    }

    public void setAdjustViewBounds(boolean adjust) {
        adjustViewBounds = adjust;
    }

    public void setFlash(int flash) {
        cameraImpl.setFlash(flash);
    }

    public int getFlash() {
        return cameraImpl.getFlash();
    }

    public void setFacing(int facing) {
        cameraImpl.setFacing(facing);
    }

    public int getFacing() {
        return cameraImpl.getFacing();
    }

    public void setAspectRatio(AspectRatio ratio) {
        cameraImpl.setAspectRatio(ratio);
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public void setPreviewSize(Size size) {
        previewSize = size;
        cameraImpl.setDesiredSize(size);
    }

    public ICameraDevice getCameraController() {
        return cameraImpl;
    }

    /** Frames from the device go through a dispatcher to the algorithm; this device sends none. */
    public void setCameraDataProcessor(IAgorithm algorithm) {
        if (dispatcher == null) {
            dispatcher = new FrameDataDispatcher();
        }
        dispatcher.setAgorithmCallback(algorithm);
    }

    public void start() {
        if (previewer == null) {
            previewer = createPreviewer(getContext());
            View view = previewer != null ? previewer.getView() : null;
            if (view != null && view.getParent() == null) {
                addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        cameraImpl.open();
        started = true;
    }

    public void stop() {
        cameraImpl.close();
        if (dispatcher != null) {
            dispatcher.destroy();
            dispatcher = null;
        }
        started = false;
    }

    /** A camera backend with no device behind it: it never opens, and a picture comes back empty. */
    public static class NoCameraDevice implements ICameraDevice {
        public int flash;
        public int facing;
        public int exposure;
        public float zoom = 1f;
        public boolean autoFocus;
        public AspectRatio aspectRatio;
        public Size desiredSize;
        public Size pictureSize;
        public EdfuCameraManager.OnCameraReadyListener readyListener;
        public EdfuCameraManager.CameraPictureCallback pictureCallback;
        public final Set<EdfuCameraManager.OnCameraListener> listeners = new HashSet<>();

        @Override public MtCamera getMtCamera() { return null; }
        @Override public void open() {
            if (readyListener != null) readyListener.onCameraReady(false);
        }
        @Override public void openAsync() { open(); }
        @Override public void close() { }
        @Override public void setOneShotMode(boolean oneShotMode) { }
        @Override public void setCameraListener(EdfuCameraManager.OnCameraReadyListener listener) { readyListener = listener; }
        @Override public void addCameraListener(EdfuCameraManager.OnCameraListener listener) { listeners.add(listener); }
        @Override public void removeCameraListener(EdfuCameraManager.OnCameraListener listener) { listeners.remove(listener); }
        @Override public void setPreviewTexture(Object viewFinder) { }
        @Override public void setPreviewCallback(EdfuCameraManager.OnCameraPreviewBufferCallback callback) { }
        @Override public void requestFrame() { }
        @Override public void requestFrameWithBuffer() { }
        @Override public void takePicture() {
            if (pictureCallback != null) pictureCallback.onPictureTaken(null, null, null);
        }
        @Override public void setPictureCallback(EdfuCameraManager.CameraPictureCallback callback) { pictureCallback = callback; }
        @Override public void setBid(String bid) { }
        @Override public void setDesiredSize(Size size) { desiredSize = size; }
        @Override public List<Size> getPreviewSizes() { return Collections.emptyList(); }
        @Override public Size getPreviewSize() { return desiredSize; }
        @Override public List<Size> getPictureSizes() { return Collections.emptyList(); }
        @Override public void setCameraPictureSize(Size size) { pictureSize = size; }
        @Override public void setPictureSize(Size size) { pictureSize = size; }
        @Override public Size getPictureSize() { return pictureSize; }
        @Override public Set<AspectRatio> getSupportedAspectRatios() { return Collections.emptySet(); }
        @Override public boolean setAspectRatio(AspectRatio ratio) { aspectRatio = ratio; return true; }
        @Override public AspectRatio getAspectRatio() { return aspectRatio; }
        @Override public void setAutoFocus(boolean autoFocus, boolean force) { this.autoFocus = autoFocus; }
        @Override public boolean getAutoFocus() { return autoFocus; }
        @Override public int getFlash() { return flash; }
        @Override public void setFlash(int flash) { this.flash = flash; }
        @Override public int getFacing() { return facing; }
        @Override public void setFacing(int facing) { this.facing = facing; }
        @Override public void setExposureCompensation(int value) { exposure = value; }
        @Override public int getExposureCompensation() { return exposure; }
        @Override public int getMaxExposureCompensation() { return 0; }
        @Override public int getMinExposureCompensation() { return 0; }
        @Override public float getExposureCompensationStep() { return 0f; }
        @Override public float getMaxZoomFactor() { return 1f; }
        @Override public float getMinZoomFactor() { return 1f; }
        @Override public void setZoom(float factor) { zoom = factor; }
        @Override public void setZoomFactor(float factor) { zoom = factor; }
        @Override public float getZoom() { return zoom; }
        @Override public boolean isCameraOpened() { return false; }
        @Override public boolean isFlashLightSupported() { return false; }
        @Override public boolean isCameraLightSupported() { return false; }
        @Override public boolean isExposureLockSupported() { return false; }
        @Override public boolean isZoomSupported() { return false; }
        @Override public void setDisplayOrientation(int displayOrientation) { }
        @Override public void setOpenFocusArea(boolean openFocusArea) { }
        @Override public void setFocusArea(float x, float y, int width, int height) { }
        @Override public void setFocusArea(float x, float y, int width, int height, boolean pulse) { }
        @Override public void setNeedFlushSession(boolean needFlushSession) { }
        @Override public void setAutoFocusDuration(long duration) { }
    }
}
