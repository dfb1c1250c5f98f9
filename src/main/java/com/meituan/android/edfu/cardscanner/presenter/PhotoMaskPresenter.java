/*
 * Presenter for taking still pictures. It maps the configured flash mode onto the camera view's
 * flash values, captures a picture through the camera controller and hands the resulting bitmap,
 * with or without raw bytes, to the caller. It also runs quality inspection on a bitmap through
 * the shared processor. Each capture installs its own picture callback on the controller before
 * triggering takePicture, so a later capture replaces the callback of an earlier one. Inspection
 * results are passed on first and then counted in a metric tagged with mode 1.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.detector.CameraDataCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.maskview.ICameraMaskView;
import com.meituan.android.edfu.cardscanner.tools.CardStatisticsUtil;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;

import java.util.HashMap;
import java.util.List;

public final class PhotoMaskPresenter extends AbstractPresenter<ICameraMaskView> implements ICameraMaskPresenter {
    public PhotoMaskPresenter(FragmentActivity activity, EdfuCameraView frameLayout, int cardType, long startTime) {
        super(activity, frameLayout, cardType, startTime);
        int flashMode = CardScannerManager.getInstance().config.flashMode;
        // Config mode 1 maps to flash value 1 and mode 2 to value 3. Any other mode, including 0,
        // maps to 0. Value 2, which isTorchOn checks, is never chosen here.
        switch (flashMode) {
            case 1:
                cameraView.setFlash(1);
                break;
            case 2:
                cameraView.setFlash(3);
                break;
            default:
                cameraView.setFlash(0);
                break;
        }
    }

    @Override
    @Deprecated
    public void openFlash(int flash) {
        // Uses the same mapping as the constructor; for example, openFlash(2) sets flash value 3.
        switch (flash) {
            case 1:
                cameraView.setFlash(1);
                break;
            case 2:
                cameraView.setFlash(3);
                break;
            default:
                cameraView.setFlash(0);
                break;
        }
    }

    @Override
    public void takePicture(final BitmapCallback callback) {
        // The callback is set before takePicture is triggered so the capture reaches it. A null
        // bitmap becomes an IllegalStateException passed to onBitmapError, and a null callback
        // drops the result.
        cameraView.getCameraController().setPictureCallback((bytes, camera, bitmap) -> {
            if (callback != null) {
                if (bitmap != null) {
                    callback.onBitmapReady(bitmap);
                } else {
                    callback.onBitmapError(new IllegalStateException("bitmap is null"));
                }
            }
        });
        cameraView.getCameraController().takePicture();
    }

    @Override
    public void takePicture2(final CameraDataCallback callback) {
        // Same flow as takePicture, but the raw bytes are forwarded with the bitmap to
        // onDataReady.
        cameraView.getCameraController().setPictureCallback((bytes, camera, bitmap) -> {
            if (callback != null) {
                if (bitmap != null) {
                    callback.onDataReady(bitmap, bytes);
                } else {
                    callback.onError(new IllegalStateException("bitmap is null"));
                }
            }
        });
        cameraView.getCameraController().takePicture();
    }

    @Override
    public void inspect(Bitmap bitmap, @NonNull List<LocalAlgorithm> algorithm,
                        List<AlgorithmConfig> configs, @NonNull MultiInspectCallback callback) {
        processor.inspect(bitmap, null, algorithm, configs,
            new MultiInspectCallback() {
                @Override
                public void onInspect(@NonNull MultiInspectResult multiInspectResult) {
                    // The caller is notified before the metric is sent. SUCCEED is "1" only for
                    // result code 0, and the reported value is always 0, so the tags and the
                    // number of reports carry the information.
                    callback.onInspect(multiInspectResult);
                    //监控上报
                    HashMap<String, String> tags = new HashMap<>();
                    tags.put("SUCCEED", String.valueOf(multiInspectResult.code == 0 ? 1 : 0));
                    tags.put("MODE", String.valueOf(1));
                    CardStatisticsUtil.getInstance().reportMetricWithTags("cardscanner_inspect_count", 0.0F, tags);
                }
            });
    }
}
