/*
 * Plain record of one visited page: its name, module, timestamp and whether it also goes in the
 * no-widget stack.
 */
package com.meituan.android.common.weaver.impl;

import androidx.annotation.NonNull;

class PageInfo {

    public String pageName;
    public String moduleName;
    /**
     * PageStacker's sets compare only this value, so two pages with equal pageTime count as one
     * entry.
     */
    public long pageTime;
    public boolean stackNoWidgetRecord;

    public PageInfo(String pageName, String moduleName, long pageTime, boolean stackNoWidgetRecord) {
        this.pageName = pageName;
        this.moduleName = moduleName;
        this.pageTime = pageTime;
        this.stackNoWidgetRecord = stackNoWidgetRecord;
    }

    @NonNull
    @Override
    public final String toString() {
        return "{pageTime:" + pageTime + ", pageName:" + pageName + ", moduleName:" + moduleName + ", stackNoWidgetRecord:" + stackNoWidgetRecord + '}';
    }
}
