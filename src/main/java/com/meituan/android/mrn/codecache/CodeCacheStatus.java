/*
 * Possible states of a bundle's code cache.
 */
package com.meituan.android.mrn.codecache;

public enum CodeCacheStatus {
    /**
     * 状态分别为：异常、存在、禁用、JS文件大小不满足、等待生成
     */
    ERROR, EXISTED, DISABLED, JS_FILE_SIZE_NOT_MEET, WAITING_TO_CREATE
}
