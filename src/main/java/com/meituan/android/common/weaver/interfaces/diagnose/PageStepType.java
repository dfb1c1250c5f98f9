/*
 * Kinds of page-step record: duration begin, duration end, instant and complete.
 */
package com.meituan.android.common.weaver.interfaces.diagnose;

public enum PageStepType {
    DURATION_BEGIN,
    DURATION_END,
    INSTANT,
    COMPLETE,
}
