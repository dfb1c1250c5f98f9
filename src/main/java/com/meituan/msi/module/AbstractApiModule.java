/*
 * Base for modules that watch login status changes. register stores the dispatcher, then calls
 * start only when the login event is not blacklisted in the shared Horn configuration. unRegister
 * calls stop whether or not start ran.
 */
package com.meituan.msi.module;

import android.content.Context;

import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.util.MsiHornConfig;

/**
 * 创建一个MsiModule抽象基类，为之实现MsiContext
 */
public abstract class AbstractApiModule implements ApiModule {
    /**
     * Msi引擎上下文
     */
    public MsiContext msiContext;

    /**
     * api分发器
     */
    public IMsiDispatcher dispatcher;

    /**
     * 判断是否开启用户登录状态变化监听
     *
     * @return true 开启用户登录状态变化监听
     */
    public final boolean isLoginListenerEnabled() {
        // The config reference is read before prepare runs, so the blacklist check uses the object
        // held at this point.
        MsiHornConfig.MsiHornConfigBean msiHornConfigBean = MsiHornConfig.config;
        prepare();
        // 判断事件是否在黑名单中
        return !msiHornConfigBean.isBlackListedEvent("onUserLoginStatusChange");
    }

    @Override
    public final void register(final Context context, final IMsiDispatcher msiDispatcher) {
        this.dispatcher = msiDispatcher;
        // A blacklisted event leaves the module registered but never started.
        if (isLoginListenerEnabled()) {
            start();
        }
    }

    @Override
    public final void setMsiContext(final MsiContext msiContext) {
        this.msiContext = msiContext;
    }

    @Override
    public final void unRegister(final Context context) {
        stop();
    }

    /**
     * 在检查监听开关之前调用
     */
    public abstract void prepare();

    /**
     * 开始监听登录状态变化
     */
    public abstract void start();

    /**
     * 停止监听登录状态变化
     */
    public abstract void stop();
}
