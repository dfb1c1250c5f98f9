/*
 * Handles the first delivery of a config that had no stored copy. The value is always written to
 * storage as Gson JSON under the given key, then forwarded to the wrapped callback if one is set.
 * fetchConfigWithCache reads this stored string back on later calls.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import com.meituan.android.recce.utils.GsonProvider;
import com.meituan.android.recce.utils.StorageUtils;

final class HornConfigStoreCallback<T> implements ResultCallback<T> {
    public final Context context;
    public final String key;
    public final ResultCallback callback;

    @Override // com.meituan.android.recce.offline.ResultCallback
    public final void onResult(T t) {
        Context context = this.context;
        String key = this.key;
        ResultCallback callback = this.callback;
        StorageUtils.putStoredString(context, key, GsonProvider.getGson().toJson(t));
        if (callback != null) {
            callback.onResult(t);
        }
    }

    public HornConfigStoreCallback(Context context, String key, ResultCallback callback) {
        this.context = context;
        this.key = key;
        this.callback = callback;
    }
}
