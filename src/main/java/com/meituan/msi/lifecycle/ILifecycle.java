/*
 * Supplies the callback object that receives per-page lifecycle events.
 */
package com.meituan.msi.lifecycle;

public interface ILifecycle {

    /**
     * @return {@link IPageLifecycleCallback}
     */
    IPageLifecycleCallback getPageLifecycleCallback();

}
