/*
 * Records how a JS code cache load for a bundle turned out, as an integer in a static map shared
 * by all instances, and deletes the cache file when it is unmatched or invalid. getCodeCacheStatus
 * reads the recorded value back as a string for a bundle name and version.
 */
package com.meituan.android.mrn.engine;

import android.text.TextUtils;

import com.facebook.react.bridge.LoadJSCodeCacheCallback;
import com.meituan.android.mrn.utils.FileUtil;
import com.meituan.android.mrn.utils.LoganUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class MRNLoadJSCodeCacheCallback implements LoadJSCodeCacheCallback {
    public static final ConcurrentHashMap<String, Integer> statusByBundle = new ConcurrentHashMap<>();

    /**
     * Returns "-1" when the name or version is empty or nothing has been recorded, and otherwise
     * the stored code as text; for example, after a loaded callback for the bundle it returns "1".
     */
    public static String getCodeCacheStatus(String bundleName, String version) {
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(version)) {
            return "-1";
        }
        Integer status = statusByBundle.get(MRNBundle.getCompleteName(bundleName, version));
        if (status == null) {
            return "-1";
        }
        return status.toString();
    }

    public MRNBundle bundle;

    public MRNLoadJSCodeCacheCallback(MRNBundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void onLoad(String filename, String codeCachePath, LoadStatus loadStatus) {
        // 1: loaded, 2: invalid or unmatched (file removed), 3: nonexistent, 0: other
        int status = 0;
        switch (loadStatus) {
            case loaded:
                status = 1;
                break;
            case unmatched:
            case invalid:
                // The unmatched or invalid cache file is deleted before the status is recorded.
                FileUtil.d(new File(codeCachePath));
                status = 2;
                break;
            case nonexistent:
                status = 3;
                break;
        }
        // With a null bundle nothing is recorded, so getCodeCacheStatus keeps returning "-1" for
        // it; a repeat load of the same bundle overwrites its earlier value.
        if (bundle != null) {
            statusByBundle.put(bundle.getCompleteName(), status);
        }
        LoganUtil.b("MRNLoadJSCodeCacheCallback@onLoad", String.format("CodeCache onLoad status: %s, codeCachePath: %s", loadStatus, codeCachePath));
    }
}
