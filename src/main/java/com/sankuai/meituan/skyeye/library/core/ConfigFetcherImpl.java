/*
 * Fetches the skyeye_product_android configuration through Horn, caches the latest value and
 * passes non-empty updates to an optional listener.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

class ConfigFetcherImpl implements IConfigFetcher {

    //缓存
    public volatile String cachedConfig;
    public volatile boolean registered;

    @Override
    public final String fetch() {
        HornCallback callback = new HornCallback() {
            @Override
            public final void onChanged(boolean b, String s) {
                try {
                    // The listener sees only non-empty text, but cachedConfig takes every value,
                    // including null or empty.
                    if (!TextUtils.isEmpty(s) && listener != null) {
                        listener.onChange(s);
                    }
                    cachedConfig = s;

                } catch (Throwable ignore) {
                }
            }
        };
        // Registration happens once per instance; each fetch still builds a new callback and asks
        // Horn's cache, then returns cachedConfig as it stands when accessCache returns.
        if (!registered) {
            registered = true;
            Horn.register("skyeye_product_android", callback);
        }
        Horn.accessCache("skyeye_product_android", callback);
        return cachedConfig;
    }

    public ConfigFetcherImpl.OnChangeListener listener;

    public interface OnChangeListener {
        void onChange(String s);
    }
}
