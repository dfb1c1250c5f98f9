/*
 * Holds the risk config fetched from MTGuard, both as the raw string and as a RiskConfigInfo
 * parsed with Gson. refreshConfig compares MTGuard's current value with the stored string and
 * calls updateConfig only when they differ.
 */
package com.meituan.android.risk.mapi.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mapi.bean.RiskConfigInfo;

public class RiskStrategyManager {
    public static RiskStrategyManager instance;
    public static Object lock = new Object();
    /**
     * null until the first update; TextUtils.isEmpty treats null and empty alike, so both mean no
     * config is stored.
     */
    public String configString = null;
    public RiskConfigInfo configInfo = null;

    public static RiskStrategyManager getInstance(){
        if(null == instance){
            synchronized (lock) {
                if(null == instance) {
                    instance = new RiskStrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty cfg clears both fields and returns true; a non-empty cfg that Gson cannot parse
     * returns false and keeps the old pair, so the next refresh tries it again.
     */
    public final boolean updateConfig(String cfg) {
        if(!TextUtils.isEmpty(cfg)) {
            RiskConfigInfo config;
            try {
                config = new Gson().fromJson(cfg, RiskConfigInfo.class);
            } catch (Exception e){
                return false;
            }
            this.configInfo = config;
            this.configString = cfg;
        } else {
            this.configInfo = null;
            this.configString = "";
        }
        return true;
    }

    /**
     * Returns true only when the stored config was replaced. An empty value from MTGuard
     * clears a previously stored config.
     */
    public final synchronized boolean refreshConfig(Context context) {
        String cfg = MTGuard.getRiskConfig();
        if (TextUtils.isEmpty(cfg)) {
            if (!TextUtils.isEmpty(this.configString)) {
                return updateConfig(cfg);
            }
        } else {
            if (TextUtils.isEmpty(this.configString)) {
                return updateConfig(cfg);
            } else if (!this.configString.equals(cfg)) {
                return updateConfig(cfg);
            }
        }
        return false;
    }

}
