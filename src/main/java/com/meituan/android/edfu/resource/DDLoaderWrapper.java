/*
 * Turns an asynchronous resource load into a blocking call. loadResource asks the loader manager
 * for the loader of this business name and starts the load with a ResourceCallback. It then parks
 * the calling thread on a private lock until that callback stores a path in a shared one-element
 * array. The callback writes an empty string on failure, so callers get "" rather than null when
 * nothing was loaded.
 */
package com.meituan.android.edfu.resource;

import android.text.TextUtils;

import com.meituan.android.edfu.utils.StatisticsUtil;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDLoader;
import com.meituan.met.mercury.load.core.DDLoaderManager;

public class DDLoaderWrapper {

    public final String businessName;

    public final boolean testEnv;

    /**
     * The boolean constructor fixes the business name to "edfu", while the String constructor
     * always sets testEnv to false.
     */
    public DDLoaderWrapper(boolean testEnv) {
        this.testEnv = testEnv;
        this.businessName = "edfu";
    }

    public DDLoaderWrapper(String businessName) {
        this.testEnv = false;
        this.businessName = businessName;
    }


    public final String loadResource(String s, DDLoadStrategy strategyType) {
        DDLoader ddLoader = DDLoaderManager.b(businessName);
        // The flag is written onto the loader shared per business name, so it affects that loader
        // for later callers too.
        ddLoader.testEnv = testEnv;

        StatisticsUtil.getInstance().log("DDLoaderWrapper","testEnv: " + testEnv + " ,strategy:" + strategyType + " ,resource:" + s);
        DDLoadParams params = new DDLoadParams(0);
        String assemblyVersion = "";
        if (!TextUtils.isEmpty(assemblyVersion)) {
            params.setBusinessSdkVersion(assemblyVersion);
        }
        // The result array and lock are created per call, so concurrent calls do not share any
        // waiting state.
        String[] result = new String[1];
        Object lock = new Object();

        ddLoader.loadResource(s, strategyType, null, new ResourceCallback(result, lock, s));
        // The slot is rechecked after every wake-up, and an interrupt is only logged, so the
        // thread keeps waiting until the callback writes a result.
        while (result[0] == null) {
            synchronized (lock) {
                try {
                    // the callback may already have set the result before the lock was taken
                    if (result[0] == null) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    StatisticsUtil.getInstance().log("DDLoaderWrapper",e.getMessage());
                }
            }
        }

        return result[0];
    }

    public interface DownloadListener {
        void onLoadSuccess(String scanXuri,String filePath);

        void onLoadFail(String message);
    }
}
