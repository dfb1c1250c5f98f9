// Stand-in for MRN's update provider: extra query parameters for bundle update checks.
package com.meituan.android.mrn.config;

import java.util.Map;

public interface IMRNUpdateProvider {
    Map<String, String> getQueryMap();
}
