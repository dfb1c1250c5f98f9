/*
 * Drives the live card-scanning screen: it starts model and library loading on a background
 * executor, may arm a countdown that falls back to photo mode, and routes each camera frame to the
 * mask view. The mask view calls back into inspect, recognize and requestPreviewData, which hand a
 * frame and the scan box, converted to preview-image coordinates, to the inherited processor.
 * Frame handling stops once release sets destroyed or the countdown sets timedOut. start4 must run
 * before frames flow, since it installs the frame processor and creates inputData.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.edfu.camerainterface.camera.Size;
import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.IModeChangeListener;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.constants.CardScannerError;
import com.meituan.android.edfu.cardscanner.inspect.InspectInputData;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.maskview.IScanMaskView;
import com.meituan.android.edfu.cardscanner.model.IModelAndLibraryLoadCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.tools.CardStatisticsUtil;
import com.meituan.android.edfu.cardscanner.ui.TimeCountDown;
import com.meituan.android.edfu.edfucamera.argorithm.IAgorithm;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.edfu.utils.LogUtils;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.List;

public final class ScanMaskPresenter extends AbstractPresenter<IScanMaskView> implements IScanMaskPresenter, TimeCountDown.TimeCountDownListener, IModelAndLibraryLoadCallback {

    /**
     * Set by the first inspect call so the inspect-count metric is reported once; switchType
     * clears it, so each card type reports again.
     */
    public boolean inspectCountReported;
    /**
     * Volatile so the frame callback sees a write made on another thread; once true, every later
     * frame is dropped.
     */
    public volatile boolean destroyed;

    public final IModelAndLibraryLoadCallback loadCallback;
    public final IModeChangeListener modeChangeListener;
    /**
     * Unconverted scan box from setBoxRect, in the coordinates from which cameraPreviewRect's left
     * and top offsets are subtracted.
     */
    public Rect boxRect;
    /**
     * Set by switchCardOrientation; the value 1 forces each incoming frame's m_nOrientation to 0.
     */
    public int orientation;

    /**
     * 换算后的扫描框
     */
    public Rect scaledRect;
    /**
     * Created only in start4 when config.enableCheck is set, so it may stay null.
     */
    public TimeCountDown countDownTimer;
    /**
     * A single instance created in start4 and overwritten on every frame rather than allocated per
     * frame.
     */
    public InspectInputData inputData;
    public volatile boolean timedOut;

    public ScanMaskPresenter(@NonNull FragmentActivity activity, @NonNull EdfuCameraView cameraView, @NonNull IModeChangeListener modeChangeListener, @NonNull IModelAndLibraryLoadCallback loadCallback, int type, long startTime) {
        super(activity, cameraView, type, startTime);
        this.loadCallback = loadCallback;
        this.modeChangeListener = modeChangeListener;
    }

    @Override
    public final void setBoxRect(Rect rect) {
        this.boxRect = rect;
    }

    @Override
    public final void release() {
        super.release();
        destroyed = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Subtracts the preview's top-left offset from boxRect and divides by cameraPreviewRect width
     * over preview height. Example: offset (0, 100), width 1080 and preview height 720 give ratio
     * 1.5, so left 90, top 400, right 990, bottom 970 become 60, 200, 660, 580. The first
     * converted box is cached in scaledRect and returned on every later call; without a
     * cameraPreviewRect, boxRect itself is returned and nothing is cached.
     */
    public final Rect getScaledBoxRect() {
        if (scaledRect != null) {
            return scaledRect;
        }
        if (cameraPreviewRect == null) {
            return boxRect;
        }
        Size previewSize = getCurrentPreviewSize();
        Rect scanRect = boxRect;

        float ratio = cameraPreviewRect.width() * 1.0f / previewSize.height;
        Rect newRect = new Rect();

        int topBarHeight = cameraPreviewRect.top;
        int leftBarWidth = cameraPreviewRect.left;

        // The int casts drop fractional pixels, and a box edge left of or above the preview gives
        // a negative value.
        newRect.left = (int) ((scanRect.left - leftBarWidth) / ratio);
        newRect.right = (int) ((scanRect.right - leftBarWidth) / ratio);
        newRect.top = (int) ((scanRect.top - topBarHeight) / ratio);
        newRect.bottom = (int) ((scanRect.bottom - topBarHeight) / ratio);

        this.scaledRect = newRect;

        return newRect;
    }

    /**
     * The load-start callback fires before init is queued, init runs on the executor with this
     * presenter as its callback argument, and the countdown is armed only when enableCheck is set;
     * for example, timeoutMillis 20000 builds TimeCountDown(20000, 10000, this).
     */
    public final void start4() {
        onStartLoadModelAndLibrary();
        Jarvis.obtainExecutor().execute(() -> processor.init(CardScannerManager.getInstance().config, ScanMaskPresenter.this));
        if (CardScannerManager.getInstance().config.enableCheck) {
            long timeoutMillis = CardScannerManager.getInstance().config.timeoutMillis;
            countDownTimer = new TimeCountDown(timeoutMillis, timeoutMillis / 2, this);
            countDownTimer.start();
        }
        inputData = new InspectInputData();

        cameraView.setCameraDataProcessor(new IAgorithm() {
            @Override
            public void process(RawImage rawImage) {

                // Frames arriving after a timeout or release return before inputData is touched.
                if (timedOut || destroyed) {
                    return;
                }
                InspectInputData input = inputData;

                input.image = rawImage;
                if (orientation == 1) {
                    rawImage.m_nOrientation = 0;
                }
                // The region stored here is the raw boxRect; inspect and recognize pass the scaled
                // box to the processor instead.
                input.region = boxRect;

                maskView.onPreviewDataAvailable(rawImage);
            }

            @Override
            public void destroy() {
                LogUtils.debug(tag, "processor destory");
            }
        });
    }

    /**
     * Uses the cached preview-space box and forwards the processor's result to the caller's
     * callback, skipping it when that callback is null.
     */
    @Override
    public final void inspect(RawImage rawImage, List<LocalAlgorithm> algorithms, List<AlgorithmConfig> configs, boolean recognize, MultiInspectCallback callback) {

        LogUtils.debug(tag, "start to inspect");

        if (!inspectCountReported) {
            inspectCountReported = true;
            CardStatisticsUtil.getInstance().reportMetricWithTags("cardscanner_inspect_count", 0f, null);
        }

        processor.inspect(rawImage, getScaledBoxRect(), algorithms, configs, new MultiInspectCallback() {
            @Override
            public void onInspect(@NonNull MultiInspectResult result) {
                if (callback != null) {
                    callback.onInspect(result);
                }
            }
        });
    }

    /**
     * Forwards the outcome to loadCallback first; on success it reports the time since startTime,
     * on failure it switches to photo mode when enableCheck is set, or else completes the mask
     * view with code -1 and its CardScannerError message.
     */
    @Override
    public final void onModelAndLibraryLoad(boolean success) {
        if (loadCallback != null) {
            loadCallback.onModelAndLibraryLoad(success);
        }

        if (success) {
            CardStatisticsUtil.getInstance().reportMetric("cardscanner_page_readycost", System.currentTimeMillis() - startTime);
        } else {
            if (CardScannerManager.getInstance().config.enableCheck) {
                switchToPhotoMode();
            } else {
                RecognizeResult result = new RecognizeResult();
                result.code = -1;
                result.message = CardScannerError.getMessage(-1);
                maskView.onProcessComplete(result);
            }
        }
    }

    @Override
    public final void onStartLoadModelAndLibrary() {
        if (loadCallback != null) {
            loadCallback.onStartLoadModelAndLibrary();
        }
    }

    @Override
    public final void onTimeOut() {
        LogUtils.debug(tag, "timeout");
        // Setting the flag before switching stops the frame callback from processing further
        // frames.
        timedOut = true;
        switchToPhotoMode();
    }

    @Override
    public final void onTick(long millisUntilFinished) {

    }

    @Override
    public final void requestPreviewData() {
        cameraView.getCameraController().requestFrameWithBuffer();
    }

    /**
     * Statistics are reported before the mask view receives the result.
     */
    @Override
    public final void recognize(RawImage rawImage) {
        processor.recognize(rawImage, getScaledBoxRect(), new RecognizeCallback() {
            @Override
            public void onRecognize(RecognizeResult result) {
                reportRecognizeStatistics(result);
                maskView.onProcessComplete(result);
            }
        });
    }

    /**
     * Shared by the timeout and the failed-load path; each call notifies modeChangeListener and
     * counts one auto-switch.
     */
    @Override
    public final void switchToPhotoMode() {
        modeChangeListener.onModeChange(0, 1);
        CardStatisticsUtil.getInstance().reportMetric("cardscanner_scan_autoswitch_to_photo_times", 1);
    }

    @Override
    public final void switchCardOrientation(int orientation) {
        this.orientation = orientation;
        HashMap<String, String> tags = new HashMap<>();
        tags.put("SWITCH_TYPE", String.valueOf(this.orientation));
        CardStatisticsUtil.getInstance().reportMetricWithTags("cardscanner_page_model_switch_times", 1f, tags);
    }

    @Override
    public final void switchType(int cardType) {
        super.switchType(cardType);
        inspectCountReported = false;
    }

    /**
     * Unlike the one-argument overload, the caller's callback runs before statistics are reported,
     * and the mask view is not told.
     */
    @Override
    public final void recognize(RawImage image, RecognizeCallback callback) {
        processor.recognize(image, getScaledBoxRect(), new RecognizeCallback() {
            @Override
            public void onRecognize(RecognizeResult result) {
                callback.onRecognize(result);
                reportRecognizeStatistics(result);
            }
        });
    }
}
