/*
 * Holds the state that one scan session shares between its entry point, the scanning page and the
 * result path: the config the page reads, and one result callback that receives results and
 * errors. It is reached through a lazily created singleton, so the JS handler and the activity see
 * the same fields. Callers set config and callback before starting the page; notifyProcessResult
 * and notifyError do nothing while no callback is registered.
 */
package com.meituan.android.edfu.cardscanner;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.utils.LogUtils;

import java.util.HashMap;

/**
 * 卡片识别入口
 */
public class CardScannerManager {

    public static CardScannerManager instance;

    public CardScannerManager() {
        LogUtils.info("CardScannerManager", "cardscanner sdk version:2.4.6");
    }

    /**
     * Created on the first call; the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static CardScannerManager getInstance() {
        if (instance == null) {
            synchronized (CardScannerManager.class) {
                if (instance == null) {
                    instance = new CardScannerManager();
                }
            }
        }
        return instance;
    }

    public HashMap resultMap = new HashMap<>();
    public HashMap errorMap = new HashMap<>();

    /**
     * Set by CardScanJsHandler to a clone of the resolved config before the page starts;
     * CardScannerActivity reports error 1001 if it is still null, and DefaultJsAdapter reads its
     * jpegQuality when encoding results.
     */
    public RecognizeConfig config;
    public HashMap albumActionHandlerProviders = new HashMap<>();
    public HashMap maskViewProviders = new HashMap<>();
    public IModeChangeListener modeChangeListener;
    /**
     * A single slot: registering a new callback replaces the previous one, and CardScanJsHandler's
     * callback clears it after its first result or error.
     */
    public ICardResultCallback callback;

    /**
     * The result's own code field is passed as the request code alongside the result.
     */
    public final void notifyProcessResult(RecognizeResult result) {
        if (callback != null) {
            callback.onProcessResult(result.code, result);
        }
    }

    /**
     * Callers pass an error code and the message text that CardScannerError.getMessage gives for
     * that code.
     */
    public final void notifyError(int requestCode, String errorCode) {
        if (callback != null) {
            callback.onError(requestCode, errorCode);
        }
    }

    public interface ICardResultCallback {
        void onProcessResult(int requestCode, RecognizeResult result);

        void onError(int requestCode, String errorCode);
    }

    static class ThrowingRecognizeCallback implements RecognizeCallback {
        @Override
        public final void onRecognize(RecognizeResult result) {
            throw null;
        }
    }

    static class LoggingInspectCallback implements MultiInspectCallback {
        @Override
        public final void onInspect(@NonNull MultiInspectResult result) {
            LogUtils.info("CardScannerManager", "onInspect: " + result);
            throw null;
        }
    }
}
