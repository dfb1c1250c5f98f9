package com.sankuai.meituan.skyeye.library.core;

/**
 * onChange does nothing, so config changes leave the rules unchanged.
 */
class MonitorRuleDelegate$1 implements ConfigFetcherImpl.OnChangeListener {
    public MonitorRuleDelegate ruleDelegate;

    @Override
    public final void onChange(String s) {
    }
}
