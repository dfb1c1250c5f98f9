package com.meituan.msi.module;

import android.content.Context;

import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.IMsiDispatcher;

/**
 * Msi Api 生命周期管理器，在启动和关闭时，提供一次性的生命周期函数，比如初始化、销毁等方法，类似于Api的全局构造函数和析构函数
 */
public interface ApiModule {
    /**
     * Msi服务启动时调用。
     *
     * @param context       应用上下文
     * @param msiDispatcher Msi引擎实例
     */
    void register(final Context context, final IMsiDispatcher msiDispatcher);

    /**
     * 注入MsiContext
     *
     * @param msiContext Msi Context
     */
    void setMsiContext(final MsiContext msiContext);

    /**
     * Msi服务销毁时调用。
     *
     * @param context 应用上下文
     */
    void unRegister(final Context context);
}
