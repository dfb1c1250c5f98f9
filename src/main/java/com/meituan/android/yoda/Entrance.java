/*
 * One-time setup that records the application context in Utils.context. Under a lock on the shared
 * NetworkHelperImpl, it then builds Retrofit if needed, links the helper to it, registers a
 * NetworkPlugin with YodaPlugins and creates the helper's Farmer. Two flags gate this:
 * Entrance.initialized makes repeat calls return at once, and the helper's own flag lets the
 * network step run at most once.
 */
package com.meituan.android.yoda;

import android.content.Context;

import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.network.NetworkHelperImpl;
import com.meituan.android.yoda.network.NetworkPlugin;
import com.meituan.android.yoda.network.retrofit.RetrofitNetworkHelperImpl;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.util.Farmer;
import com.meituan.android.yoda.util.Utils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

final class Entrance {

    /**
     * Process-wide flag; once true, init returns immediately.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public Entrance() {
    }

    /**
     * Yoda初始化
     *
     * @param context 宿主app上下文
     */
    public static void init(Context context) {
        if (initialized.get()) {
            return;
        }
        initialized.compareAndSet(false, true);
        Context previousContext = Utils.context;
        // Storing the application context instead of the one passed in avoids holding on to an
        // Activity.
        Utils.context = context.getApplicationContext();
        // 初始化网络配置项
        NetworkHelperImpl networkHelper = (NetworkHelperImpl) NetworkHelper.getInstance();
        synchronized (networkHelper) {
            // compareAndSet inside the lock lets exactly one caller run this block.
            if (networkHelper.initialized.compareAndSet(false, true)) {
                RetrofitNetworkHelperImpl retrofitHelperImpl = RetrofitNetworkHelperImpl.getInstance();
                Context applicationContext = context.getApplicationContext();
                // Retrofit is built only if the singleton does not already hold one.
                if (retrofitHelperImpl.retrofit == null) {
                    retrofitHelperImpl.initRetrofit(applicationContext);
                }
                networkHelper.retrofitHelper = retrofitHelperImpl;
                NetworkPlugin networkPlugin = new NetworkPlugin(networkHelper, context);
                YodaPlugins.instance.plugins.add(networkPlugin);
                NetworkHelperImpl.farmer = new Farmer();
            }
            Objects.toString(networkHelper.retrofitHelper);
        }
        context.getApplicationContext();
    }

}
