/*
 * Bundles a controller with the options for one request: source, async flag, and whether
 * interception is allowed. Creating a request marks its controller registered, and cancel marks it
 * unregistered, which can trigger a lost-callback report.
 */
package com.meituan.android.common.horn2;

import androidx.annotation.NonNull;

/**
 * 包含了本次请求相关的所有参数
 */
class HornConfigRequest {

    public String source;
    @NonNull
    public final HornConfigController controller;
    /**
     * 异步请求
     */
    public boolean async;
    /**
     * 是否允许请求被拦截
     */
    public boolean allowIntercept = true;

    public HornConfigRequest(@NonNull HornConfigController controller) {
        this.controller = controller;
        this.controller.setRegistered(true);
    }

    public final void cancel() {
        this.controller.setRegistered(false);
    }

}
