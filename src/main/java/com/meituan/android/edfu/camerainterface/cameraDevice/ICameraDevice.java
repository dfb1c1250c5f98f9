/*
 * Declares the operations a camera device exposes: open and close, listener registration, preview
 * and picture sizes, aspect ratio, focus, flash, facing, exposure, zoom and display orientation.
 * Sizes and ratios use the Size and AspectRatio value types, and the callbacks are
 * EdfuCameraManager's nested types. Only signatures are given here; behavior belongs to
 * implementations.
 */
package com.meituan.android.edfu.camerainterface.cameraDevice;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.Size;
import com.meituan.android.privacy.interfaces.MtCamera;

import java.util.List;
import java.util.Set;

public interface ICameraDevice {

    /**
     * Returns the same MtCamera type that AutoFocusManager wraps.
     */
    MtCamera getMtCamera();

    // 打开前后摄像头
    void open();

    // 打开前后摄像头,异步方式
    void openAsync();

    // 关闭
    void close();

    void setOneShotMode(boolean oneShotMode);

    /**
     * Takes OnCameraReadyListener, a different type from the OnCameraListener that add and remove
     * accept below.
     */
    void setCameraListener(EdfuCameraManager.OnCameraReadyListener listener);

    void addCameraListener(EdfuCameraManager.OnCameraListener listener);

    void removeCameraListener(EdfuCameraManager.OnCameraListener listener);

    // 设置相机预览展示相关参数
    void setPreviewTexture(Object viewFinder);

    // 设置预览回调
    void setPreviewCallback(EdfuCameraManager.OnCameraPreviewBufferCallback previewBufferCallback);

    void requestFrame();

    void requestFrameWithBuffer();

    // 触发拍照功能
    void takePicture();

    void setPictureCallback(EdfuCameraManager.CameraPictureCallback callback);

    void setBid(String bid);

    // 设置预览目标尺寸
    void setDesiredSize(Size desiredSize);

    // 获取目标预览分辨率列表
    List<Size> getPreviewSizes();

    // 获取预览分辨率
    Size getPreviewSize();

    // 获取目标拍照分辨率列表
    List<Size> getPictureSizes();

    // 设置拍照目标尺寸
    void setCameraPictureSize(Size size);

    // 设置拍照尺寸
    void setPictureSize(Size size);

    // 获取拍照尺寸
    Size getPictureSize();

    // 获取建议输出比例
    Set<AspectRatio> getSupportedAspectRatios();

    // 设置输出比例
    boolean setAspectRatio(AspectRatio ratio);

    // 获取输出比例
    AspectRatio getAspectRatio();

    // 设置自动对焦
    void setAutoFocus(boolean autoFocus, boolean force);

    // 是否自动对焦
    boolean getAutoFocus();

    // 获取闪光灯的状态
    int getFlash();

    // 设置闪光灯
    void setFlash(int flash);

    // 获取摄像头的facing
    int getFacing();

    // 设置摄像头的facing
    void setFacing(int facing);

    // 设置曝光补偿
    void setExposureCompensation(int exposureCompensation);

    // 获取曝光补偿
    int getExposureCompensation();

    // 获取曝光补偿范围
    int getMaxExposureCompensation();
    /**
     * Paired with getMaxExposureCompensation as the ends of the exposure range, in integer steps
     * whose size getExposureCompensationStep reports.
     */
    int getMinExposureCompensation();

    // 获取曝光补偿步进大小
    float getExposureCompensationStep();

    // 获取变焦范围
    float getMaxZoomFactor();
    /**
     * Paired with getMaxZoomFactor, returned as a float factor.
     */
    float getMinZoomFactor();

    // 设置变焦
    void setZoom(float factor);

    /**
     * Takes the same float factor parameter as setZoom.
     */
    void setZoomFactor(float factor);

    // 获取变焦
    float getZoom();

    // 相机是否准备好
    boolean isCameraOpened();

    // 相机当前facing是否支持闪光灯
    boolean isFlashLightSupported();

    // 相机当前facing是否支持补光灯
    boolean isCameraLightSupported();

    // 相机当前facing是否支持曝光锁定
    boolean isExposureLockSupported();

    // 相机当前facing是否支持变焦
    boolean isZoomSupported();

    // 设置展示方向
    void setDisplayOrientation(int displayOrientation);

    void setOpenFocusArea(boolean openFocusArea);

    void setFocusArea(float x, float y, int width, int height);

    /**
     * Same as the four-argument overload, plus a boolean `pulse` flag.
     */
    void setFocusArea(float x, float y, int width, int height, boolean pulse);

    void setNeedFlushSession(boolean needFlushSession);

    void setAutoFocusDuration(long duration);
}
