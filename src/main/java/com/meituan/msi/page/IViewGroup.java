/*
 * Inserts, removes, updates and finds child views of a page's embedded-component group, with
 * inserts and updates described by JSON objects.
 */
package com.meituan.msi.page;

import android.view.View;

import com.google.gson.JsonObject;

public interface IViewGroup {

    /**
     * 插入View到ViewGroup
     */
    void insertView(View parent, JsonObject payloadItem);

    /**
     * 移除View
     */
    void removeView(View child);

    /**
     * GroupComponent 更新组件
     */
    void updateView(int index, JsonObject update);

    /**
     * 查找View
     */
    View findView(int index, int componentId);
}
