package com.meituan.android.edfu.cardscanner.constants;

/**
 * 检测模式
 *
 */
public class CardDetectMode {
}
