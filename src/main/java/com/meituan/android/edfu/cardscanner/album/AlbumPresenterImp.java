/*
 * Connects the album flow to a ProcessorImpl and hands inspection and recognition to it. A final
 * result, or error 1007, goes to the CardScannerManager singleton, and then the activity is
 * finished on the UI thread. recognize wraps the caller's callback so that a total-time metric is
 * reported before the caller sees the result. That metric is measured from the startTime given at
 * construction.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.app.Activity;
import android.graphics.Bitmap;

import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.constants.CardScannerError;
import com.meituan.android.edfu.cardscanner.detector.ProcessorImpl;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.tools.CardStatisticsUtil;
import com.meituan.android.edfu.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

public class AlbumPresenterImp implements IAlbumPresenter {

    public final Activity activity;

    public final ProcessorImpl processor;
    /**
     * Millisecond timestamp, compared with System.currentTimeMillis, from which the
     * cardscanner_total_time metric is measured.
     */
    public final long startTime;

    public AlbumPresenterImp(Activity activity, int imgType, long startTime) {
        this.activity = activity;
        this.processor = new ProcessorImpl(imgType);
        this.startTime = startTime;
    }

    @Override
    public final void closePage() {
        LogUtils.log("AlbumPresenterImp", "close page");
        // The manager hears error 1007 before the activity finishes, and runOnUiThread lets this
        // be called from any thread.
        CardScannerManager.getInstance().notifyError(1007, CardScannerError.getMessage(1007));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    @Override
    public final void notifyResult(RecognizeResult result) {
        // The result reaches the manager first, and only then is finishing the activity posted to
        // the UI thread.
        CardScannerManager.getInstance().notifyProcessResult(result);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    @Override
    public final void inspect(Bitmap bitmap, List<LocalAlgorithm> algorithmList,
                        List<AlgorithmConfig> algorithmConfigList, MultiInspectCallback callback) {
        // The second processor argument is passed as null on the album path, where only a bitmap
        // is available.
        processor.inspect(bitmap, null, algorithmList, algorithmConfigList, callback);
    }

    @Override
    public final void recognize(Bitmap bitmap, final RecognizeCallback recognizeCallback) {
        processor.recognize(bitmap, new RecognizeCallback() {
            @Override
            public void onRecognize(RecognizeResult result) {
                HashMap<String, String> tags = new HashMap<>();
                // SUCCEED is "1" only when result.code is 0, and any other code gives "0". Elapsed
                // time is now minus startTime, so a result at 5200 with startTime 3000 reports
                // 2200 ms.
                tags.put("SUCCEED", String.valueOf(result.code == 0 ? 1 : 0));
                tags.put("DETECT_CAPABILITY", String.valueOf(CardScannerManager.getInstance().config.detectCapability));
                CardStatisticsUtil.getInstance().reportMetricWithTags("cardscanner_total_time",
                        (System.currentTimeMillis() - startTime), tags);

                // The metric is reported even when the caller gave no callback.
                if (recognizeCallback != null) {
                    recognizeCallback.onRecognize(result);
                }
            }
        });
    }

}
