/*
 * Base presenter that ties a camera view, an activity and a recognition processor to one card
 * type, and passes camera settings on to the view and its controller. Recognition runs through the
 * processor. Each result is first reported as a total-time metric measured from startTime, then
 * passed to the mask view or to the caller's callback. closePage and notifyResult both inform the
 * CardScannerManager singleton and then finish the activity on the UI thread. maskView is not
 * assigned here, so it must be set before the single-argument recognize delivers a result.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.Size;
import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.constants.CardScannerError;
import com.meituan.android.edfu.cardscanner.detector.ProcessorImpl;
import com.meituan.android.edfu.cardscanner.maskview.ICameraMaskView;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.tools.CardStatisticsUtil;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.edfu.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

public abstract class AbstractPresenter<T extends ICameraMaskView> implements IMaskPresenter {
    /**
     * Taken from the runtime class, so log lines from a subclass carry the subclass name.
     */
    public final String tag = getClass().getSimpleName();

    public FragmentActivity activity;
    public EdfuCameraView cameraView;
    public Rect cameraPreviewRect;
    public ProcessorImpl processor;
    public T maskView;
    public int cardType;
    public long startTime;

    public AbstractPresenter(FragmentActivity activity, EdfuCameraView frameLayout, int cardType, long startTime) {
        this.cameraView = frameLayout;
        this.activity = activity;
        this.cardType = cardType;
        this.startTime = startTime;
        // The processor is built for the initial card type; switchType later changes it in place,
        // and release frees it.
        this.processor = new ProcessorImpl(cardType);
    }

    @Override
    public final void closePage() {
        LogUtils.log(tag, "close page");
        // Error 1007 reaches the manager before finish is posted, so listeners learn of the close
        // before the activity goes away.
        CardScannerManager.getInstance().notifyError(1007, CardScannerError.getMessage(1007));
        // runOnUiThread lets closePage and notifyResult be called from any thread while finish
        // still runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    @Override
    public final void notifyResult(RecognizeResult result) {
        CardScannerManager.getInstance().notifyProcessResult(result);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    public final void reportRecognizeStatistics(RecognizeResult result) {
        HashMap<String, String> tags = new HashMap<>();
        // SUCCEED is "1" only when the result code is 0. The metric value is the time since
        // startTime: startTime 1000 and a current time of 4500 give 3500 ms.
        tags.put("SUCCEED", String.valueOf(result.code == 0 ? 1 : 0));
        tags.put("DETECT_CAPABILITY", String.valueOf(CardScannerManager.getInstance().config.detectCapability));
        CardStatisticsUtil.getInstance().reportMetricWithTags("cardscanner_total_time", System.currentTimeMillis() - startTime, tags);
    }

    @Override
    public final void recognize(Bitmap bitmap) {
        processor.recognize(bitmap, new RecognizeCallback() {
            @Override
            public void onRecognize(RecognizeResult result) {
                reportRecognizeStatistics(result);
                maskView.onProcessComplete(result);
            }
        });
    }

    @Override
    public final void recognize(Bitmap bitmap, RecognizeCallback callback) {
        processor.recognize(bitmap, new RecognizeCallback() {
            @Override
            public void onRecognize(RecognizeResult result) {
                reportRecognizeStatistics(result);
                callback.onRecognize(result);
            }
        });
    }

    @Override
    public final void setCameraPreviewRect(@NonNull Rect rect) {
        // The cast assumes the camera view sits in a FrameLayout. A rect with left 0, top 100,
        // right 1080 and bottom 1540 gives width 1080, height 1440 and top margin 100. The left
        // edge is not applied as a margin.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
        params.height = rect.bottom - rect.top;
        params.width = rect.right - rect.left;
        params.topMargin = rect.top;
        cameraView.setLayoutParams(params);
        cameraPreviewRect = rect;
    }


    @Override
    public final boolean isTorchOn() {
        // Flash value 2 is what openTorch sets for on. Any other value reads as off, including
        // values 1 and 3 set by PhotoMaskPresenter.
        return cameraView.getFlash() == 2;
    }

    @Override
    public void switchType(int type) {
        this.processor.switchType(type);
    }

    @Override
    public final List<Size> getCameraPictureSize() {
        return cameraView.getCameraController().getPictureSizes();
    }

    @Override
    public final List<Size> getCameraPreviewSize() {
        return cameraView.getCameraController().getPreviewSizes();
    }

    @Override
    public final Size getCurrentPreviewSize() {
        return cameraView.getPreviewSize();
    }

    @Override
    public final int getFacing() {
        return cameraView.getFacing();
    }

    @Override
    public final float maxZoomFactor() {
        return cameraView.getCameraController().getMaxZoomFactor();
    }

    @Override
    public final float minZoomFactor() {
        return cameraView.getCameraController().getMinZoomFactor();
    }

    @Override
    public final void openTorch(boolean open) {
        cameraView.setFlash(open ? 2 : 0);
    }

    @Override
    public final void setAspectRatio(int width, int height) {
        cameraView.getCameraController().setAspectRatio(AspectRatio.of(width, height));
    }

    @Override
    public final void setCameraPictureSize(@NonNull Size size) {
        cameraView.getCameraController().setPictureSize(size);
    }

    @Override
    public final void setCameraPreviewSize(@NonNull Size size) {
        cameraView.setPreviewSize(size);
    }

    @Override
    public final void setFacing(int facing) {
        cameraView.setFacing(facing);
    }

    @Override
    public final void setZoomFactor(float factor) {
        cameraView.getCameraController().setZoomFactor(factor);
    }

    /**
     * Frees the processor that recognize and inspect rely on, so it belongs after the last of
     * those calls.
     */
    public void release() {
        processor.release();
    }

}
