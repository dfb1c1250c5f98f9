/*
 * A rule that also carries a count map keyed by code string.
 */
package com.sankuai.xm.monitor.trace.rule;

import java.util.HashMap;
import java.util.Map;

public class ErrorRule  extends Rule{
    /**
     * code = ruleCount
     */
    public volatile Map<String, Integer> ruleCounts = new HashMap<>();
    
}
