package com.meituan.msi.lifecycle;

/**
 * Reports only resume and pause, each keyed by page id.
 */
public interface IPageLifecycle {

    /**
     * @param pageId 页面Id
     */
    void onPageResume(int pageId);

    /**
     * @param pageId 页面Id
     */
    void onPagePaused(int pageId);
}
