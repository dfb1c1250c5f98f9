/*
 * Maps trace type to level: normal gets LEVEL_NORMAL, any other type gets LEVEL_SLOW.
 */
package com.sankuai.xm.monitor.trace.rule;

import com.sankuai.xm.base.trace.TraceType;

public class DefaultRule extends Rule {
    
    public DefaultRule(TraceType type) {
        if (type == TraceType.normal) {
            level = LEVEL_NORMAL;
        } else {
            level = LEVEL_SLOW;
        }
    }
}
