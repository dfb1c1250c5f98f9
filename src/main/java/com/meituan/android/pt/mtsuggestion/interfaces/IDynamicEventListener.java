/*
 * Single-method callback interface that receives an ActionEvent to handle.
 */
package com.meituan.android.pt.mtsuggestion.interfaces;

import com.meituan.android.pt.mtsuggestion.ActionEvent;

/**
 * 处理动态事件
 */
public interface IDynamicEventListener {
    void handleEvent(ActionEvent actionEvent);
}
