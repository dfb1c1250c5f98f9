package com.meituan.android.edfu.cardscanner.constants;

/**
 * 识别结果码
 */
public class ResultCode {
}
