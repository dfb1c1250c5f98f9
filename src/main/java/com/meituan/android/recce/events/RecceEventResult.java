/*
 * Holds either a processed result string or the exception raised, depending on which constructor
 * built it; the other public field starts as null.
 */
package com.meituan.android.recce.events;

import com.meituan.android.recce.exception.RecceException;

public class RecceEventResult {
    // 处理后的结果
    public String result;
    // 出错时的异常
    public RecceException recceException;

    public RecceEventResult(String result) {
        this.result = result;
    }

    public RecceEventResult(RecceException recceException) {
        this.recceException = recceException;
    }

    @Override
    public final String toString() {
        return "RecceEventResult{" +
                "recceException=" + recceException +
                ", result='" + result + '\'' +
                '}';
    }
}
