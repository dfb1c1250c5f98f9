/*
 * Base for remote configs: onResult stores the latest response in value, and subclasses supply the
 * key and expose it through getValue.
 */
package com.meituan.android.pay.base.config;

/**
 * 远程配置的顶层实现
 * T代表接口层对外暴露的数据类型，R代表通信数据类型
 */
public abstract class RemoteConfig<T, R> extends Config<T> implements RemoteConfigCallback<R> {

    public abstract String getKey();

    public volatile R value;

    @Override
    public final void onResult(R response, String rawValue) {
        this.value = response;
    }

}
