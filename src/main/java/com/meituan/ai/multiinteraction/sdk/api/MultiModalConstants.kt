package com.meituan.ai.multiinteraction.sdk.api

/**
 * 多模交互 SDK 常量
 */
object MultiModalConstants {
    /**
     * 操作成功
     */
    const val RESULT_SUCCESS = 0

    /**
     * 操作失败
     */
    const val RESULT_FAIL = -999
}
