/*
 * Describes a page to the API layer: its path, its keyboard helper, a view group for embedded
 * components, and ways to create, find, show and hide views, where each view is chosen by an int
 * type tag.
 */
package com.meituan.msi.page;

import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPage {

    /**
     * @return 页面URL, 只包含 path
     */
    String getPagePath();

    /**
     * @return 键盘相关
     */
    IKeyBoard getKeyBoard();

    /**
     * 同层渲染组件相关接口
     */
    IViewGroup getViewGroup();

    View getAndCreateView(int resId, String name, IViewListener listener);

    /**
     * Marks int parameters as view-type values; with source retention it leaves nothing behind at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface VIEW_TYPE {
    }

    View findView(@VIEW_TYPE int viewType, ViewParam param);

    void showView(@VIEW_TYPE int viewType, View view, ViewParam param);

    void hideView(@VIEW_TYPE int viewType, View view, ViewParam param);

    class ViewParam {
    }
}
