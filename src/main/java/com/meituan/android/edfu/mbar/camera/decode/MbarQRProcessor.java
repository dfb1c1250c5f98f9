/*
 * Drives a native barcode engine through JNIMbarDetect, using the handle in nativeHandle, and
 * stabilises its output by majority voting. decodeSingleFrame and decodeMultiCode both push the
 * current DetectorConfig format and priority and reject frames whose byte length is not a YUV420
 * size. They then run native detection and, for result types other than 64, 57 and 0, count votes
 * per decoded string. A string is returned only after at least minVotes (forced odd) have
 * accumulated. Most native failures are caught, logged and reported through StatisticsUtil rather
 * than thrown.
 */
package com.meituan.android.edfu.mbar.camera.decode;

import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.mbar.jni.JNIMbarDetect;
import com.meituan.android.edfu.mbar.util.DetectorConfig;
import com.meituan.android.edfu.mbar.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 解码算法
 */
public class MbarQRProcessor {
    /**
     * Most recent single-code result from decodeMultiCode; when voting completes, this object is
     * returned with its result overwritten by the winning string.
     */
    public MBarResult lastResult = null;

    /**
     * Total votes needed before a winner is chosen; both decoders raise an even value to the next
     * odd one.
     */
    public int minVotes = 3;
    public MBQRAutoZoomer autoZoomer;
    /**
     * Raw maps from decoded string to Integer count, one for each decode path, so their votes
     * never mix.
     */
    public HashMap singleFrameVotes;
    public HashMap multiCodeVotes;
    public static RectF scanRoi;
    public String logTag;
    //状态码，0 表示引擎可用
    public int status;
    /**算法引擎地址，发送给cpp进行解码*/
    public long nativeHandle;
    public boolean decoding;
    public boolean paused;
    //已设置给引擎的扫码格式
    public int scanFormat;


    public MbarQRProcessor() {
        this.autoZoomer = new MBQRAutoZoomer();
        this.singleFrameVotes = new HashMap();
        this.multiCodeVotes = new HashMap();
        this.logTag = "MbarQRProcessor";
        // Starts at -2, so isReady stays false until status is set to 0.
        this.status = -2;
        //native ref
        this.nativeHandle = 0L;
        this.decoding = false;
        this.paused = false;
        this.scanFormat = 0;
    }

    /**
     * 释放算法引擎
     * @throws Throwable
     */
    @Override
    public final void finalize() throws Throwable {
        // Frees only a non-zero handle and then zeroes it, so a second call does not free it
        // again.
        if (this.nativeHandle != 0L) {
            try {
                JNIMbarDetect.objFree(this.nativeHandle);
            } catch (Throwable e) {
                Log.e(this.logTag, e.toString());
                StatisticsUtil.getInstance().reportError("detector", e.getMessage());
            }
            this.nativeHandle = 0L;
            this.decoding = false;
            this.paused = false;
            this.lastResult = null;
        }
        super.finalize();
    }

    /**
     * 按图像方向设置扫码区域
     * @param roi
     * @param rawImage
     */
    public final void setScanRoi(RectF roi, RawImage rawImage) {
        if (roi != null && rawImage != null) {
            float roiX;
            float roiY;
            float roiWidth;
            float roiHeight;
            // Rotates the frame-relative rectangle into image orientation, mirroring edges as 1
            // minus the far edge. Example at 90: left 0.1, top 0.2, width 0.5, height 0.3 gives x
            // 0.5, y 0.1, width 0.3, height 0.5. Negative or non-right-angle orientations fall
            // through to the early return.
            if (rawImage.m_nOrientation % 360 == 270) {
                roiX = roi.top;
                roiY = 1.0F - roi.left - roi.width();
                roiWidth = roi.height();
                roiHeight = roi.width();
            } else if (rawImage.m_nOrientation % 360 == 180) {
                roiX = 1.0F - roi.left - roi.width();
                roiY = 1.0F - roi.top - roi.height();
                roiWidth = roi.width();
                roiHeight = roi.height();
            } else if (rawImage.m_nOrientation % 360 == 90) {
                roiX = 1.0F - roi.top - roi.height();
                roiY = roi.left;
                roiWidth = roi.height();
                roiHeight = roi.width();
            } else if (rawImage.m_nOrientation % 360 == 0) {
                roiX = roi.left;
                roiY = roi.top;
                roiWidth = roi.width();
                roiHeight = roi.height();
            } else {
                return;
            }

            try {
                if (this.nativeHandle != 0L) {
                    JNIMbarDetect.setScanROI(this.nativeHandle, roiX, roiY, roiWidth, roiHeight);
                }
            } catch (Throwable e) {
                StatisticsUtil.getInstance().reportError("detector", e.getMessage());
                Log.e(this.logTag, e.toString());
            }

        }
    }

    /**
     * 引擎链接，true表示解码引擎ok
     * @return
     */
    public final boolean isReady() {
        return this.status == 0;
    }

    /**
     * Returns null when there is no handle or the native call throws.
     */
    public final float[] getDetectResult() {
        if (this.nativeHandle != 0L) {
            try {
                return JNIMbarDetect.getDetectResult(this.nativeHandle);
            } catch (Throwable e) {
                Log.e(this.logTag, e.toString());
                StatisticsUtil.getInstance().reportError("detector", e.getMessage());
            }

        }
        return null;
    }

    /**
     * The type is read from index 6 of the native result array; -1 means no handle or a failed
     * call.
     */
    public final int getResultType() {
        if (this.nativeHandle != 0L) {
            float[] detectResult;

            try {
                detectResult = JNIMbarDetect.getDetectResult(this.nativeHandle);
            } catch (Throwable e) {
                return -1;
            }

            return (int) detectResult[6];
        } else {
            return -1;
        }
    }

    /**
     * Returns 0 when there is no handle.
     */
    public final int getAverageDecodeTime() {
        return this.nativeHandle != 0L ? JNIMbarDetect.getAverageDecodeTime(this.nativeHandle) : 0;
    }

    /**
     * The native call takes no handle; the handle only gates it. Returns 0.0 on absence or
     * failure.
     */
    public final float getCodeClarity() {
        try {
            if (this.nativeHandle != 0L) {
                return JNIMbarDetect.getCodeClarity();
            }
        } catch (Throwable e) {
            StatisticsUtil.getInstance().reportError("detector", e.getMessage());
        }

        return 0.0F;
    }

    public final List<MBarResult> decodeMultiCode(RawImage rawImage) {
        List<MBarResult> rcList = new ArrayList<>();

        try {
            // Format is re-sent only on change, but priority is set on every call; failures here
            // are silently ignored.
            if (this.scanFormat != DetectorConfig.scanFormat) {
                JNIMbarDetect.setScanFormat(this.nativeHandle, DetectorConfig.scanFormat);
                this.scanFormat = DetectorConfig.scanFormat;
            }

            JNIMbarDetect.setScanPriority(this.nativeHandle, DetectorConfig.scanPriority);
        } catch (Throwable ignore) {
        }

        // 数据长度须为 YUV420 帧大小
        if (rawImage.m_jDataObj.length != rawImage.m_nImgWidth * rawImage.m_nImgHeight * 3 / 2) {
            return null;
        }

        try {
            // If detection throws, rcList keeps its initial empty list.
            rcList = JNIMbarDetect.multiCodeDetect(this.nativeHandle, rawImage.m_jDataObj, rawImage.m_nImgWidth, rawImage.m_nImgHeight, rawImage.m_nStride, rawImage.m_nOrientation, rawImage.m_imageFormat, rawImage.mMirror, DetectorConfig.multiCodeOption);
        } catch (Throwable e) {
            Log.e(this.logTag, e.getMessage());
            StatisticsUtil.getInstance().reportError("detector", e.getMessage());
        }

        StatisticsUtil.multiCodeDetectUsed = true;

        // 调用投票算法
        List<MBarResult> list = new ArrayList<>();
        // Voting runs only when exactly one code was found; zero or several codes are returned
        // unchanged.
        if (rcList != null && rcList.size() == 1) {
            MBarResult rc = rcList.get(0);
            int type = (int) rc.type;
            if (type == 64 || type == 57 || type == 0) {
                // 这些类型不参与投票
                return rcList;
            }
            // 3 stays 3, 4 becomes 5.
            minVotes = minVotes % 2 == 0 ? minVotes + 1 : minVotes;

            int v = 0;
            // v is the sum of all counts, not the count of one string.
            for (Iterator iterator = ((Set) multiCodeVotes.entrySet()).iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                v += (Integer) entry.getValue();
            }

            // Example with minVotes 3: frames decoding A, A, B give counts A=2 and B=1. The fourth
            // single-code frame returns the stored B result object with result set to A, and that
            // frame's own code is not counted. Ties go to the first entry in HashMap iteration
            // order.
            if (v >= minVotes) {
                int maxVotes = -1;
                String max = null;
                for (Iterator iterator = ((Set) multiCodeVotes.entrySet()).iterator(); iterator.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if ((Integer) entry.getValue() > maxVotes) {
                        maxVotes = (Integer) entry.getValue();
                        max = (String) entry.getKey();
                    }
                }
                // Clearing starts a fresh round after each winner.
                multiCodeVotes.clear();
                // 将value回写给result.
                if (lastResult != null) {
                    lastResult.result = max;
                    list.add(lastResult);
                }
            } else {
                MBarResult resulty = rcList.get(0);
                if (resulty != null) {
                    lastResult = resulty;
                    if (multiCodeVotes.get(resulty.result) == null) {
                        multiCodeVotes.put(resulty.result, 1);
                    } else {
                        multiCodeVotes.put(resulty.result, (int) multiCodeVotes.get(resulty.result) + 1);
                    }
                }
            }
            // While votes are still being collected this returns an empty list; it holds one
            // element only when a winner was chosen.
            rcList = list;
        }
        return rcList;
    }

    public final String decodeSingleFrame(RawImage rawImage) {
        try {
            if (this.scanFormat != DetectorConfig.scanFormat) {
                JNIMbarDetect.setScanFormat(this.nativeHandle, DetectorConfig.scanFormat);
                this.scanFormat = DetectorConfig.scanFormat;
            }

            JNIMbarDetect.setScanPriority(this.nativeHandle, DetectorConfig.scanPriority);
        } catch (Throwable e) {
            StatisticsUtil.getInstance().reportError("detector", e.getMessage());
        }

        String retval = null;
        String detected = null;
        try {
            // 数据长度须为 YUV420 帧大小
            if (rawImage.m_jDataObj.length != rawImage.m_nImgWidth * rawImage.m_nImgHeight * 3 / 2) {
                return null;
            }
            long startTime = System.currentTimeMillis();
            detected = JNIMbarDetect.detect(nativeHandle, rawImage.m_jDataObj, rawImage.m_nImgWidth, rawImage.m_nImgHeight, rawImage.m_nStride, rawImage.m_nOrientation, rawImage.m_imageFormat, rawImage.mMirror);
            // Timing is logged only for non-empty results.
            if (!TextUtils.isEmpty(detected)) {
                StringBuilder builder = new StringBuilder();
                builder.append("");
                builder.append(System.currentTimeMillis() - startTime);
                Log.d("single frame cost: ", builder.toString());
            }
        } catch (Throwable e) {
            StatisticsUtil.getInstance().reportError("detector", e.getMessage());

            Log.e(logTag, e.toString());
        }

        // 这些类型不参与投票，直接返回识别结果
        if (this.getResultType() != 64 && this.getResultType() != 57 && this.getResultType() != 0) {
            this.minVotes = this.minVotes % 2 == 0 ? this.minVotes + 1 : this.minVotes;
            int v = 0;

            for (Iterator iterator = this.singleFrameVotes.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                v += (Integer) entry.getValue();
            }

            // As in decodeMultiCode, the winner is returned and the current frame's string is
            // discarded. While votes are still being collected, null is returned.
            if (v >= this.minVotes) {
                int maxVotes = -1;
                String k = null;

                Map.Entry entry;
                for (Iterator iterator = this.singleFrameVotes.entrySet().iterator(); iterator.hasNext(); ) {
                    entry = (Map.Entry) iterator.next();
                    if ((Integer) entry.getValue() > maxVotes) {
                        maxVotes = (Integer) entry.getValue();
                        k = (String) entry.getKey();
                    }
                }

                this.singleFrameVotes.clear();
                retval = k;
            } else if (detected != null && !detected.isEmpty()) {
                if (this.singleFrameVotes.get(detected) == null) {
                    this.singleFrameVotes.put(detected, 1);
                } else {
                    this.singleFrameVotes.put(detected, (int) this.singleFrameVotes.get(detected) + 1);
                }
            }
        } else {
            // Types 64, 57 and 0 return the raw detection directly, which may be null.
            retval = detected;
        }

        return retval;
    }
}
