/*
 * Adapts a Horn config listener to a typed ResultCallback. On each change it logs the raw content
 * under the stored key. It then parses the content into T through
 * HornConfigSecurity.parseConfigWithDefaults, using the stored context and type token, and passes
 * the result to the callback.
 */
package com.meituan.android.recce.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.recce.offline.ResultCallback;

final class HornConfigCallback<T> implements HornCallback {
    private final String key;
    private final ResultCallback<T> callback;
    private final Context context;
    private final TypeToken<T> token;

    HornConfigCallback(String key, ResultCallback<T> callback, Context context, TypeToken<T> token) {
        this.key = key;
        this.callback = callback;
        this.context = context;
        this.token = token;
    }

    @Override
    public void onChanged(boolean isAvailable, String content) {
        Log.i("HornConfigSecurity", key + " BeforeIdentifyConfig: " + content);
        callback.onResult(HornConfigSecurity.parseConfigWithDefaults(context, content, token));
    }
}
