/*
 * Picks the account-unlock page URL from the value reported by the plugin's environment hook.
 * Value 3 swaps in the test host and value 2 the staging host, and both are downgraded from https
 * to http. Any other value returns the base URL unchanged.
 */
package com.meituan.passport.api.webapi;

import com.meituan.passport.plugins.PassportPlugins;

public class BackGroundUnfreezeApi {
    public static String getUnlockUrl() {
        String baseUrl;
        switch (PassportPlugins.getInstance().getEnvironmentHook().getEnvironment()) {
            case 3:
                baseUrl = "https://passport.example/useraccount/new/unlock/yoda";
                baseUrl = baseUrl.replace("passport.example", "passport-test.example");
                return baseUrl.replace("https://", "http://");
            case 2:
                baseUrl = "https://passport.example/useraccount/new/unlock/yoda";
                baseUrl = baseUrl.replace("passport.example", "passport-staging.example");
                return baseUrl.replace("https://", "http://");
            default:
                return "https://passport.example/useraccount/new/unlock/yoda";
        }
    }
}
