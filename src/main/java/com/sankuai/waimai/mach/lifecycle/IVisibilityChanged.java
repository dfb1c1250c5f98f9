/*
 * Receives visibility changes; Type names the two scopes, page and container.
 */
package com.sankuai.waimai.mach.lifecycle;

/**
 * 页面生命周期可见性观察
 */
public interface IVisibilityChanged {

    void onPageVisibilityChanged(boolean visibility);

    void onContainerVisibilityChanged(boolean visibility);

    enum Type {
        PAGE, CONTAINER,
    }

}
