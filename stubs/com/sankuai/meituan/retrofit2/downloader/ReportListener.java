// Stands in for the downloader's report hook (one map of values per finished download).
package com.sankuai.meituan.retrofit2.downloader;

import java.util.Map;

public interface ReportListener {
    void report(Map<String, Object> values);
}
