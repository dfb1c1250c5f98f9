/*
 * Loads the native card scanner library and fetches a model resource, timing each load and
 * reporting the duration under a success or a failure metric name, then logging the outcome. Both
 * methods are static and hold no state. loadModel reads the business name from the
 * CardScannerManager singleton's config, so that config must be set before it is called.
 */
package com.meituan.android.edfu.cardscanner.model;

import android.text.TextUtils;

import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.tools.CardStatisticsUtil;
import com.meituan.android.edfu.resource.DDLoaderWrapper;
import com.meituan.android.edfu.resource.LibraryLoader;
import com.meituan.android.edfu.utils.LogUtils;
import com.meituan.met.mercury.load.core.DDLoadStrategy;

/**
 * 加载模型和库文件
 */
public class LoaderManager {
    private static final String TAG = "LoaderManager";

    /**
     * Returns whether the library loaded; the elapsed milliseconds go to the success metric or the
     * failure metric depending on that result.
     */
    public static boolean loadLibrary() {
        boolean result;
        long loadLibrary = System.currentTimeMillis();

        LibraryLoader libraryLoader = new LibraryLoader();
        result = libraryLoader.loadCardScanner();

        long duration = System.currentTimeMillis() - loadLibrary;
        CardStatisticsUtil.getInstance().reportMetric(result ? "cardscanner_so_load_success_cost" :
                "cardscanner_so_load_failed_cost", duration);
        LogUtils.log(TAG, "library load :" + (result ? "success" : "failed"));

        return result;
    }

    /**
     * Requests the resource with the LOCAL_FIRST strategy and returns its path. An empty or null
     * path means failure and is reported under the failed metric, so callers should test the
     * result with an emptiness check.
     */
    public static String loadModel(String apiName) {
        String modelPath;
        long loadLibrary = System.currentTimeMillis();

        DDLoaderWrapper ddModelLoader = new DDLoaderWrapper(CardScannerManager.getInstance().config.businessName);
        modelPath = ddModelLoader.loadResource(apiName, DDLoadStrategy.LOCAL_FIRST);

        long duration = System.currentTimeMillis() - loadLibrary;

        if (TextUtils.isEmpty(modelPath)) {
            CardStatisticsUtil.getInstance().reportMetric("cardscanner_model_downloadfailed_cost", duration);
            LogUtils.log(TAG, "dd load model failed");

        } else {
            CardStatisticsUtil.getInstance().reportMetric("cardscanner_model_downloadsuccess_cost", duration);
            LogUtils.log(TAG, "load success, model path:" + modelPath);
        }

        return modelPath;
    }

}
