/*
 * Receives a pushed config after a stored copy has already been delivered. It acts only when the
 * new config differs from that copy. The value is serialized with the shared Gson instance and the
 * JSON text is compared with the cached string. When they differ, the stored string under the same
 * key is overwritten and the value is forwarded. An unchanged push is therefore not delivered
 * twice.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.recce.utils.GsonProvider;
import com.meituan.android.recce.utils.StorageUtils;

final class HornConfigChangeCallback<T> implements ResultCallback<T> {
    public final String hornCache;
    public final Context context;
    public final String key;
    public final ResultCallback callback;

    @Override // com.meituan.android.recce.offline.ResultCallback
    public final void onResult(T t) {
        String hornCache = this.hornCache;
        Context context = this.context;
        String key = this.key;
        ResultCallback callback = this.callback;
        String storedConfigStr = GsonProvider.getGson().toJson(t);
        if (!TextUtils.equals(hornCache, storedConfigStr)) {
            StorageUtils.putStoredString(context, key, storedConfigStr);
            if (callback != null) {
                callback.onResult(t);
            }
        }
    }

    public HornConfigChangeCallback(String hornCache, Context context, String key, ResultCallback callback) {
        this.hornCache = hornCache;
        this.context = context;
        this.key = key;
        this.callback = callback;
    }
}
