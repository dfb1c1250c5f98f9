// Stands in for the badge SDK's extra key/value source that a host may add to its report.
package com.meituan.android.common.badge;

public interface CustomizedProvider {
}
