package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.camerainterface.camera.Size;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import java.util.List;

/**
 * Operations a mask view uses to drive the camera page. It can deliver a result or close the page,
 * and both end the activity. It can also run recognition on a bitmap, query and change camera
 * sizes, facing, zoom and torch, and switch the detection type on the current processor.
 */
public interface IMaskPresenter {
    /**
     * 关闭页面
     */
    void closePage();

    /**
     * 回传结果, 并关闭页面
     */
    void notifyResult(RecognizeResult result);

    /**
     * 为当前图像获取OCR结果
     *
     * @param bitmap 用于ocr的bitmap
     */
    void recognize(Bitmap bitmap);

    /**
     * 为当前图像获取OCR结果
     *
     * @param bitmap 用于ocr的bitmap
     */
    void recognize(Bitmap bitmap, RecognizeCallback callback);

    /**
     * 获取支持的图像尺寸
     *
     * @return 支持的图像尺寸
     */
    List<Size> getCameraPictureSize();

    /**
     * 获取支持的预览图像尺寸
     *
     * @return 支持的预览图像尺寸
     */
    List<Size> getCameraPreviewSize();

    /**
     * 获取当前预览的图像尺寸
     *
     * @return 当前预览的图像尺寸
     */
    Size getCurrentPreviewSize();

    /**
     * 获取相机朝向,前或者后
     *
     * @return 前置后置标志位
     */
    int getFacing();

    /**
     * 获取闪光灯状态, 开始返回true, 关闭返回false
     *
     * @return 闪光灯状态
     */
    boolean isTorchOn();

    /**
     * 获取最大的放大因子
     *
     * @return 最大的放大因子
     */
    float maxZoomFactor();

    /**
     * 获取最小的放大因子
     *
     * @return 最小的放大因子
     */
    float minZoomFactor();

    /**
     * 打开&关闭闪光灯
     *
     * @param open 开启闪光灯
     */
    void openTorch(boolean open);

    /**
     * 设置相机预览的宽高比例
     *
     * @param width  宽比例
     * @param height 高比例
     */
    void setAspectRatio(int width, int height);

    /**
     * 设置图像尺寸
     *
     * @param size 尺寸
     */
    void setCameraPictureSize(@NonNull Size size);

    /**
     * 设置相机预览区域的坐标
     *
     * @param rect 预览区域坐标
     */
    void setCameraPreviewRect(@NonNull Rect rect);

    /**
     * 设置预览尺寸
     *
     * @param size 尺寸
     */
    void setCameraPreviewSize(@NonNull Size size);

    /**
     * 设置前后摄像头
     *
     * @param facing 前置后置标志位
     */
    void setFacing(int facing);

    /**
     * 设置放大因子
     *
     * @param factor 放大因子
     */
    void setZoomFactor(float factor);

    /**
     * 切换检测类型
     */
    void switchType(int cardType);

}
