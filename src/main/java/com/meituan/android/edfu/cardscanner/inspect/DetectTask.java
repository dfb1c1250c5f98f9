/*
 * Card detection task backed by JNICardDetect. initNative creates a native object from cardData,
 * type and this task, detect runs it on the cached frame, and release frees it. onStateChange is
 * kept under shrinking so it stays callable by name, and it forwards stage timings to metrics.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.detector.jni.JNICardDetect;
import com.meituan.android.edfu.cardscanner.tools.CardStatisticsUtil;
import com.meituan.android.edfu.utils.LogUtils;

public class DetectTask extends AbsInspectTask {
  public DetectTask(int type, @NonNull IInspectTransformer transformer) {
    super(type, transformer);
  }

  @Override
  public final long initNative() {
    return JNICardDetect.objInit(cardData, type, this);
  }

  @Override
  public final Object detect() {
    // Returns null, which DetectTransformer maps to code -1, when there is no native object or no
    // frame has been cached yet.
    if (nativeHandler == 0 || inputData.image == null || inputData.image.m_jDataObj == null) {
      return null;
    }

    // The extra info carries five floats set to -1, whether or not a region is set.
    ExtraInfo extra = new ExtraInfo();
    float[] fData;
    if (inputData.region != null) {
      fData = new float[5];
      for (int i = 0; i < fData.length; i++) {
        fData[i] = -1;
      }
    } else {
      fData = new float[5];
      for (int i = 0; i < fData.length; i++) {
        fData[i] = -1;
      }
    }
    extra.fData = fData;
    return JNICardDetect.detect(nativeHandler, inputData.image,
        new AlgorithmWrapper(algorithms, algorithmConfigs, false), extra);
  }

  @Override
  public final void release() {
    LogUtils.c("DetectTask", "objFree nativeHandler: " + nativeHandler);
    // Zeroing the handle makes a second release do nothing and makes later inspect calls skip
    // detect.
    if (nativeHandler != 0) {
      JNICardDetect.objFree(nativeHandler);
      nativeHandler = 0;
    }
  }

  @Keep
  public void onStateChange(int algType, int cost) {
    // Non-positive costs are dropped. For example, algType 2 with cost 35 reports 35 as the blur
    // time, while algType 3 reports nothing.
    if (cost <= 0) {
      return;
    }
    LogUtils.a("DetectTask", "onStateChange code: " + algType + " cost: " + cost);
    switch (algType) {
      case 0:
        CardStatisticsUtil.getInstance().reportMetric("cardscanner_frame_detect_time", cost);
        break;
      case 1:
        CardStatisticsUtil.getInstance().reportMetric("cardscanner_frame_reflect_time", cost);
        break;
      case 2:
        CardStatisticsUtil.getInstance().reportMetric("cardscanner_frame_blur_time", cost);
        break;
      default:
        break;
    }
  }
}
