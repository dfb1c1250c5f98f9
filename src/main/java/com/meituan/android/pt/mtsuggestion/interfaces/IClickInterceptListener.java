package com.meituan.android.pt.mtsuggestion.interfaces;

import android.view.View;

/**
 * 点击拦截
 */
public interface IClickInterceptListener {

    /**
     * @return 返回true表示消耗了点击事件
     */
    boolean handleActionClick(View clickView, String pageId);
}
