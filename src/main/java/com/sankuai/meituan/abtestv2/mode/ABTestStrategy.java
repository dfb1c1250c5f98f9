/*
 * Holder for a map from string keys to ABTestStrategyExtraBean parameter entries.
 */
package com.sankuai.meituan.abtestv2.mode;

import java.util.HashMap;

public class ABTestStrategy {
    public HashMap<String, ABTestStrategyExtraBean> params;
}
