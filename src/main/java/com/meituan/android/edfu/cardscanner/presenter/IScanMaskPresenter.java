package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Rect;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import java.util.List;

/**
 * 类描述：抽象的Presenter接口，连续识别逻辑的接口
 *
 */
public interface IScanMaskPresenter extends IMaskPresenter {
    /**
     * 设置检测的位置
     *
     * @param rect 需要检测的区域矩阵
     */
    void setBoxRect(Rect rect);


    /**
     * 获取实时的图像
     */
    void requestPreviewData();

    /**
     * 进入照片识别模式
     */
    void switchToPhotoMode();

    /**
     * 为当前图像获取OCR结果
     *
     * @param image 用于ocr的rawImage
     */
    void recognize(RawImage image);

    /**
     * 为当前图像获取OCR结果
     *
     * @param image    用于ocr的rawImage
     * @param callback OCR结果回调
     */
    void recognize(RawImage image, RecognizeCallback callback);

    /**
     * 图像质检
     *
     * @param image          用于质检的image
     * @param localAlgorithm 质检算法
     * @param callback       质检返回的回调
     */
    void inspect(RawImage image, List<LocalAlgorithm> localAlgorithm, List<AlgorithmConfig> configs,
                 boolean isSubtitle, MultiInspectCallback callback);

    /**
     * 切换卡片朝向
     *
     * @param oriention 朝向代码
     */
    void switchCardOrientation(int oriention);
}
