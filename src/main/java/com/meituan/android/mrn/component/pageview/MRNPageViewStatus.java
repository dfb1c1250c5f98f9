/*
 * Load results reported through IMRNPageViewCallback; MRNPageView turns each into a React event.
 */
package com.meituan.android.mrn.component.pageview;

public enum MRNPageViewStatus {
    /**
     * 加载失败
     */
    STATUS_LOAD_FAIL,
    /**
     * 加载成功
     */
    STATUS_LOAD_SUCCESS
}
