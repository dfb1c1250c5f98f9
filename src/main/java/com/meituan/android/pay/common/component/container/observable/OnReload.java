/*
 * Callback contract for subscribers that are asked to reload the container's content.
 */
package com.meituan.android.pay.common.component.container.observable;

public interface OnReload {
    /**
     * 重新加载
     */
    void onReload();
}
