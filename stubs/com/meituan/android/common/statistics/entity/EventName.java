// Stands in for the LX statistics SDK's event names.
package com.meituan.android.common.statistics.entity;

public enum EventName {
    CLICK, MODEL_VIEW, PAGE_VIEW, PAGE_DISAPPEAR
}
