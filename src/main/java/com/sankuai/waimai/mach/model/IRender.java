/*
 * Declares creating a typed View from a Context and later returning it.
 */
package com.sankuai.waimai.mach.model;

import android.content.Context;
import android.view.View;

public interface IRender<T extends View> {

    /*
    * 仅创建view，不做任何属性初始化和策略赋值
    * */
    T onCreateView(Context context);

    /**
     * 只生成一个view
     */
    T getView();
}
