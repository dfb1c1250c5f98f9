// Stands in for the page-speed monitor SDK's mark of activities whose first frame is not measured.
package com.meituan.android.common.weaver.interfaces.ffp;

public interface IgnoreNativeFFP {
}
