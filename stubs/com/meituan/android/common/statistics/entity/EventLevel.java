// Stands in for the LX statistics SDK's event levels.
package com.meituan.android.common.statistics.entity;

public enum EventLevel {
    URGENT
}
