/*
 * Provides a lazily created shared rule parser; as shown, reportOrNot answers true for every
 * module, page and flag, and the config-change listener ignores its input.
 */
package com.sankuai.meituan.skyeye.library.core;

public class MonitorRuleDelegate implements IRuleParser {

    public static MonitorRuleDelegate instance;

    public interface RuleListener {
        void onInit();
    }

    /**
     * Creates the instance on the first call, taking the class lock only while instance is still
     * null.
     */
    public static MonitorRuleDelegate getInstance() {
        if (instance == null) {
            synchronized (MonitorRuleDelegate.class) {
                if (instance == null) {
                    instance = new MonitorRuleDelegate();
                }
            }
        }
        return instance;
    }

    @Override
    public final boolean reportOrNot(String module, String pageName, boolean normal) {
        return true;
    }

    static class ConfigChangeListener implements ConfigFetcherImpl.OnChangeListener {
        public MonitorRuleDelegate ruleDelegate;

        @Override
        public final void onChange(String s) {
        }
    }
}
