/*
 * Groups listener contracts for a history clear, which passes a millisecond timestamp, and a
 * recommendation toggle.
 */
package com.meituan.android.base.homepage;

public abstract class SettingsConfig {

    public interface ClearHistoryListener {
        void onClearHistoryHappened(long currentTimeMillis);
    }

    public interface RecommendSwitchedListener {
        void onRecommendSwitched(boolean enabled);
    }

}
