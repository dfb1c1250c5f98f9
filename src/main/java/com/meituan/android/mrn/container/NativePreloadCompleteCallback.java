/*
 * Callback for native preloading of a nested child page; it only logs the result code and message
 * under the scene delegate's class name and does nothing else with the result.
 */
package com.meituan.android.mrn.container;

import com.facebook.common.logging.FLog;
import com.meituan.msi.container.nested.api.MSINestedPageNativePreloadComplete;
import com.meituan.msi.container.nested.bean.MSINestedPreloadChildPageParam;

class NativePreloadCompleteCallback implements MSINestedPageNativePreloadComplete {
    public NativePreloadCompleteCallback() {}

    @Override
    public final void onComplete(MSINestedPreloadChildPageParam result, int code, String msg) {
        FLog.i(MRNSceneCompatDelegate.class.getSimpleName(), "nativePreloadNestedPage onComplete:" + code + ",:" + msg);
    }
}
