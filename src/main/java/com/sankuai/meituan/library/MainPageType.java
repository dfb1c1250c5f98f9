/*
 * Enumerates the three home page variants a MainPage can report.
 */
package com.sankuai.meituan.library;

public enum MainPageType {

    /**
     * 国内的老首页
     */
    HOMEPAGE,

    /**
     * 海外首页
     */
    OVERSEAS,

    /**
     * 国内新的首页
     */
    PIONEER
}
