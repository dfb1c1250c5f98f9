/*
 * Callback contract for subscribers that are told container loading has timed out.
 */
package com.meituan.android.pay.common.component.container.observable;

public interface LoadingTimeout {
    /**
     * 加载超时
     */
    void loadingTimeout();
}
