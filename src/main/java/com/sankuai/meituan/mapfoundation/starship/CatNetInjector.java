/*
 * Supplies network-kernel settings to a Retrofit builder. It turns the risk and Shark switches on
 * and statistics off, and leaves OkHttp building to the base class. It hands over the stored
 * CatInterceptor as the only Rx interceptor when one was given.
 */
package com.sankuai.meituan.mapfoundation.starship;

import androidx.annotation.NonNull;

import com.sankuai.meituan.kernel.net.INetInjector;
import com.sankuai.meituan.mapfoundation.starship.interceptor.CatInterceptor;

import okhttp3.OkHttpClient;

final class CatNetInjector extends INetInjector {

    public final CatInterceptor catInterceptor;

    public CatNetInjector(CatInterceptor catInterceptor) {
        this.catInterceptor = catInterceptor;
    }

    @Override
    public boolean enableRisk() {
        return true;
    }


    @Override
    public boolean enableShark() {
        return true;
    }

    @Override
    public boolean disableStatistics() {
        return true;
    }

    @Override
    public void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
        super.onOkHttpBuild(builder);
    }

    @NonNull
    @Override
    public Object[] getRxInterceptors() {
        // With no CatInterceptor, falls back to whatever the base class returns.
        if (catInterceptor != null) {
            return new Object[]{catInterceptor};
        }
        return super.getRxInterceptors();
    }
}
