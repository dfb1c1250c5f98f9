/*
 * Declares one app-level callback that receives the AppContext when the framework finishes
 * initializing.
 */
package com.meituan.android.neohybrid.protocol.lifecycle;

import com.meituan.android.neohybrid.protocol.context.AppContext;

public interface AppLifeCycleObserver {
    /**
     * 框架初始化完成时调用
     *
     * @param appContext NeoApp上下文环境
     */
    void onNeoReady(AppContext appContext);
}
