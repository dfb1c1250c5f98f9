/*
 * Runs one inspection pass over a cached camera frame and turns the output into a
 * MultiInspectResult. Callers feed frames through cacheInput, which copies them into a reusable
 * buffer reached through inputData. inspect then calls the subclass's detect only while
 * nativeHandler is nonzero, and always hands the raw output, possibly null, plus the algorithms
 * list to the transformer. running and nativeHandler are volatile, so other threads see their
 * current values.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

public abstract class AbsInspectTask<RESULT> {
    public int type;
    public volatile long nativeHandler;
    public volatile boolean running;
    public final IInspectTransformer<RESULT> transformer;
    public final RawImageCache imageCache;

    public List<LocalAlgorithm> algorithms;
    public List<AlgorithmConfig> algorithmConfigs;
    public String cardData;
    public InspectInputData inputData;

    public AbsInspectTask(int type, @NonNull IInspectTransformer<RESULT> transformer) {
        this.type = type;
        this.transformer = transformer;
        imageCache = new RawImageCache();
        inputData = new InspectInputData();
    }

    public final MultiInspectResult inspect() {
        LogUtils.a("AbsInspectTask", "start to inspect");
        running = true;

        RESULT result = null;
        // With a zero handle, detect is skipped and result stays null, so the transformer must
        // cope with null; DetectTransformer turns that into code -1.
        if (nativeHandler != 0) {
            result = detect();
        }

        MultiInspectResult multiInspectResult = transformer.transform(algorithms, result);
        // The task's type replaces whatever type the transformer set.
        multiInspectResult.type = type;

        running = false;

        LogUtils.a("AbsInspectTask", "finish to inspect");
        return multiInspectResult;

    }

    public abstract long initNative();

    public abstract RESULT detect();

    public abstract void release();


    /**
     * Requires data.image and its m_jDataObj to be non-null. The pixels are copied, so later
     * changes to the caller's frame do not reach detection, but region is shared by reference.
     */
    public final void cacheInput(InspectInputData data) {
        RawImage other = data.image;
        // 第一次要为图像数据开辟存储空间
        if (imageCache.image == null) {
            imageCache.image = new RawImage();
        }
        RawImage image = imageCache.image;
        image.m_nImgWidth = other.m_nImgWidth;
        image.m_nImgHeight = other.m_nImgHeight;
        image.m_nStride = other.m_nStride;
        image.m_nOrientation = other.m_nOrientation;
        // Reuses the cached array when the lengths match, saving an allocation per frame; for
        // example, two 1000-byte frames share one buffer, while a 1200-byte frame replaces it with
        // a fresh copy.
        if (image.m_jDataObj != null && image.m_jDataObj.length == other.m_jDataObj.length) {
            // 拷贝原始的图像数据
            System.arraycopy(other.m_jDataObj, 0, image.m_jDataObj, 0, other.m_jDataObj.length);
        } else {
            image.m_jDataObj = Arrays.copyOf(other.m_jDataObj, other.m_jDataObj.length);
        }
        image.m_nDataYPitch = other.m_nDataYPitch;
        image.m_nDataUVPitch = other.m_nDataUVPitch;
        image.m_imageFormat = other.m_imageFormat;
        image.mMirror = other.mMirror;
        image.readyToUse = other.readyToUse;
        image.mTimeStamp = other.mTimeStamp;
        inputData.image = imageCache.image;
        inputData.region = data.region;
    }
}
