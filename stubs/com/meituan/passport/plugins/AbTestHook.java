// Stand-in for the passport SDK's A/B test hook: no A/B server, so each experiment answers its control group (off).
package com.meituan.passport.plugins;

public class AbTestHook {
    /** Whether the recommended-account login page may open. */
    public boolean isRecommendLoginEnabled() {
        return false;
    }
}
