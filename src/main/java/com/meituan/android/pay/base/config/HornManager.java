/*
 * Wraps one Horn remote-config key. register subscribes to Horn and turns each changed, non-empty
 * value into a callback, either as the raw string or parsed with Gson into the requested type. The
 * shared cache is built with the String constructor as its factory. register records its arguments
 * so that ConfigCenter.refreshAll can repeat the subscription.
 */
package com.meituan.android.pay.base.config;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.pay.base.utils.cache.MapCache;
import com.meituan.android.pay.base.utils.log.PayLogger;
import com.meituan.android.pay.base.utils.serialize.GsonProvider;

import java.lang.reflect.Type;
import java.util.Map;

public class HornManager {

    public final static MapCache<String, HornManager> cache = new MapCache<String, HornManager>(HornManager::new);

    public final String key;
    /**
     * Holds the last raw value delivered. It is volatile and compared under the class lock, so the
     * same string pushed twice triggers no second callback.
     */
    public volatile String lastValue;
    public Type valueType;
    public RemoteConfigCallback<Object> callback;
    public Map<String, Object> hornParams;

    public HornManager(String key) {
        this.key = key;
    }

    public final void register(final Type valueType, final RemoteConfigCallback<Object> callback, final Map<String, Object> hornParams) {
        // If the key is empty, or the type or callback is null, register does nothing and the
        // previously stored fields stay as they were.
        if (!TextUtils.isEmpty(key) && valueType != null && callback != null) {
            this.valueType = valueType;
            this.callback = callback;
            this.hornParams = hornParams;
            Horn.register(key, new HornCallback() {
                @Override
                public void onChanged(boolean b, String s) {
                    if (b && !TextUtils.isEmpty(s)) {
                        synchronized (HornManager.class) {
                            // Deduplicates by raw string: receiving {"a":1} twice calls back once,
                            // and a different string calls back again.
                            if (!TextUtils.equals(lastValue, s)) {
                                PayLogger.log(key, s);
                                lastValue = s;
                                try {
                                    if (valueType == String.class) {
                                        callback.onResult(s, s);
                                    } else {
                                        // lastValue is already recorded when parsing fails, so the
                                        // callback gets null with the raw string, and the same bad
                                        // value is not retried on a repeated push.
                                        callback.onResult(GsonProvider.getInstance().fromJson(s, valueType), s);
                                    }
                                } catch (Exception ignore) {
                                    // 解析失败时回调 null
                                    callback.onResult(null, s);
                                }
                            }
                        }
                    }
                }
            }, hornParams);
        }
    }

}
