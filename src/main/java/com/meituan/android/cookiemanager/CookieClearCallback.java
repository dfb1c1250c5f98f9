/*
 * Logs a cookie-clear result and then forwards it to the wrapped ValueCallback, if one was given.
 */
package com.meituan.android.cookiemanager;

import android.util.Log;
import android.webkit.ValueCallback;

public final class CookieClearCallback implements ValueCallback<Boolean> {
    public final ValueCallback<Boolean> callback;

    public CookieClearCallback(ValueCallback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Boolean success) {
        // success is unboxed here, so it must be non-null; a null result throws before forwarding.
        if (success) {
            Log.d("MtCookieManager", "所有 Cookie 已成功清理！");
        } else {
            Log.e("MtCookieManager", "清理 Cookie 失败！");
        }
        // 调用用户提供的回调
        if (callback != null) {
            callback.onReceiveValue(success);
        }
    }
}
