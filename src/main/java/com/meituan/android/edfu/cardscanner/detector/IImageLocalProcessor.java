package com.meituan.android.edfu.cardscanner.detector;

/**
 * 图片处理接口
 */
public interface IImageLocalProcessor {
}
