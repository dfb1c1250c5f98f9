package com.meituan.longcat.android.common.view.inputpanel.model;

/**
 * 输入模式枚举
 */
public enum InputMode {
    /**
     * 文本输入模式
     */
    INPUT_MODE_TEXT,

    /**
     * 语音输入模式
     */
    INPUT_MODE_VOICE
}
