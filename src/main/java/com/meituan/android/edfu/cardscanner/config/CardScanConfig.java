package com.meituan.android.edfu.cardscanner.config;

/**
 * 卡证识别模块配置
 *
 */
public class CardScanConfig {
}
