// Stand-in for MRN's request module proxy: finds a bundle and runs its common-param script.
package com.meituan.android.mrn.module;

import com.meituan.android.mrn.engine.MRNBundle;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

public interface NetWorkProxyInterface {
    MRNBundle getBundle(String key);

    void executeJSFile(String scriptSource, JSONObject request, CountDownLatch countDownLatch);

    void showError(String message);
}
