/*
 * Carries the outcome of an instant clean: a resolution code, a reason text, a timestamp and an
 * offset, all public and set directly by callers.
 */
package com.meituan.met.mercury.load.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 即时清理解决方案及数据
 */
public class InstantCleanResolution {
    /**
     * 解决方案的CODE
     */
    public int resolutionCode = -1;
    /**
     * 解决方案的原因或描述
     */
    public String reason;
    /**
     * 时间戳
     */
    public long timestamp;
    public long offset;

    public InstantCleanResolution() {
    }

    /**
     * Source retention means the compiler discards this annotation, so it is absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResolutionCode {
    }

}
