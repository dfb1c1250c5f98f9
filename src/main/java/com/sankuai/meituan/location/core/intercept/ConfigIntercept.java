/*
 * Holds a privacy-policy interceptor that only takes effect in debug mode. The setter ignores
 * calls made outside debug. The getter returns null outside debug, even if an interceptor was
 * stored earlier.
 */
package com.sankuai.meituan.location.core.intercept;

import com.meituan.android.privacy.interfaces.config.PrivacyPolicy;
import com.sankuai.meituan.location.core.InnerMTLocationManager;

public class ConfigIntercept {
    private static PrivacyPolicyInterceptor privacyPolicyInterceptor;

    public interface PrivacyPolicyInterceptor {
        PrivacyPolicy intercept(PrivacyPolicy privacyPolicy, String str);
    }

    public static PrivacyPolicyInterceptor getPrivacyPolicyInterceptor() {
        if (InnerMTLocationManager.isDebug()) {
            return privacyPolicyInterceptor;
        }
        return null;
    }

    public static void setPrivacyPolicyInterceptor(PrivacyPolicyInterceptor privacyPolicyInterceptor) {
        if (InnerMTLocationManager.isDebug()) {
            ConfigIntercept.privacyPolicyInterceptor = privacyPolicyInterceptor;
        }
    }
}
