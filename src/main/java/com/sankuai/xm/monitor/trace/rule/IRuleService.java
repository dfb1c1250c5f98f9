/*
 * Supplies a non-null error rule and the rule that applies to a given trace node.
 */
package com.sankuai.xm.monitor.trace.rule;

import androidx.annotation.NonNull;

import com.sankuai.xm.base.trace.TraceInfo;

/**
 * monitor SDK对外接口
 */
public interface IRuleService {
    
    @NonNull
    ErrorRule getErrorRule();
    
    Rule getNodeRule(TraceInfo path);
    
}
