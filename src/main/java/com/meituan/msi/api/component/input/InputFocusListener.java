package com.meituan.msi.api.component.input;

import android.view.View;

/**
 * 输入元素聚焦状态监听
 */
public interface InputFocusListener {
    /**
     * 用于通知输入元素聚焦状况
     *
     * @param inputId 输入元素 id
     * @param hasFocus 是否有焦点
     * @param view 输入元素
     */
    void onInputFocusChanged(int inputId, boolean hasFocus, View view);

}
