// Stands in for the page-speed monitor SDK's interface of pages that add tags to their first-frame report.
package com.meituan.android.common.weaver.interfaces.ffp;

import java.util.Map;

public interface FFPTags {
    Map<String, Object> ffpTags();
}
