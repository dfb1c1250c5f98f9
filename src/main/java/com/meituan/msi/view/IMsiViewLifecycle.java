/*
 * Lifecycle hooks for a view: attach, detach, and imminent release.
 */
package com.meituan.msi.view;

public interface IMsiViewLifecycle {
    /**
     * 视图即将被销毁
     */
    void onRelease();

    void onAttached();

    void onDetached();
}
