/*
 * Declares the two reporting entry points: a normal report, and an error report that also carries
 * a describe text.
 */
package com.sankuai.meituan.skyeye.library.core;

import java.util.Map;

public interface ISkyeyeMonitor {

    void reportNormal(String business, String module, String cid, Map logMap);
    void reportError(String business, String module, String cid, String describe, Map logMap);
}
