/*
 * Holds the risk configuration in a singleton, keeping both the raw JSON string and the object
 * Gson parsed from it. refreshConfig, synchronized on the instance, compares the latest JSON from
 * the guard library with the stored string and calls parseConfig only on a change. Repeated
 * refreshes with the same config therefore do no parsing.
 */
package com.meituan.android.risk.mtretrofit.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mtretrofit.bean.RiskConfigInfo;

public class RiskStrategyManager {
    public static RiskStrategyManager instance = null;
    public static Object lock = new Object();
    public String configJson = null;
    public RiskConfigInfo riskConfig = null;

    public static RiskStrategyManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RiskStrategyManager();
                }
            }
        }
        return instance;
    }

    public final boolean parseConfig(String configJson) {
        // Empty input clears the parsed object and stores an empty string, which refreshConfig
        // treats as no config. A parse exception returns false before either field is assigned, so
        // the next refresh compares against the old string and tries again.
        if (TextUtils.isEmpty(configJson)) {
            riskConfig = null;
            this.configJson = "";
        } else {
            try {
                Gson gson = new Gson();
                riskConfig = gson.fromJson(configJson, RiskConfigInfo.class);
            } catch (Exception e) {
                return false;
            }
            this.configJson = configJson;
        }
        return true;
    }

    /**
     * Re-parses only when MTGuard's config differs from the stored one. A newly
     * empty config clears the stored one. If nothing changed, including when both are empty, it
     * returns false.
     */
    public final synchronized boolean refreshConfig(Context context) {
        String latestRiskConfig = MTGuard.getRiskConfig();
        if (TextUtils.isEmpty(latestRiskConfig)) {
            if (!TextUtils.isEmpty(configJson)) {
                return parseConfig(latestRiskConfig);
            }
        } else if (TextUtils.isEmpty(configJson)) {
            return parseConfig(latestRiskConfig);
        } else if (!configJson.equals(latestRiskConfig)) {
            return parseConfig(latestRiskConfig);
        }
        return false;
    }


}
