/*
 * Callback through which callers receive a RecceEventResult.
 */
package com.meituan.android.recce.events;

// 给sdk外部的callback，回复给用户处理后的结果
public interface RecceExecuteRustCallback {
    void onResult(RecceEventResult result);
}
