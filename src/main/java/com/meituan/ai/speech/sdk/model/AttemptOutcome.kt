package com.meituan.ai.speech.sdk.model

/**
 * 融合 attempt 指标使用的归一化结果枚举。
 */
enum class AttemptOutcome(val metricValue: String) {
    /** 无效或从未真正启动的 race。 */
    IGNORED("ignored"),

    /** 参与生效 race 且成功。 */
    EFFECTIVE_SUCCESS("effective_success"),

    /** 参与生效 race 但失败。 */
    EFFECTIVE_FAILURE("effective_failure"),

    /** 非生效 attempt 失败。 */
    NON_EFFECTIVE_FAILURE("non_effective_failure")
}
