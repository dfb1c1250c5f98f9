/*
 * Base rule holding a level, LEVEL_NORMAL (1) unless set to LEVEL_SLOW (3).
 */
package com.sankuai.xm.monitor.trace.rule;

public class Rule {
    
    public static final int LEVEL_NORMAL = 1;
    public static final int LEVEL_SLOW = 3;
    
    /**
     * 规则等级
     */
    public int level = LEVEL_NORMAL;
    
    
}
