// Stands in for the privacy SDK's policy source. No policy server is served, so every caller gets
// the default policy, as PrivacyPolicyManager gives when no source is installed.
package com.meituan.android.privacy.impl.config;

import com.meituan.android.privacy.interfaces.config.PrivacyPolicy;
import com.meituan.android.privacy.interfaces.config.PrivacyPolicyManager;

public class PolicyImpl implements PrivacyPolicyManager.IPolicyCallback {
    private static final PolicyImpl INSTANCE = new PolicyImpl();

    public static PolicyImpl getInstance() {
        return INSTANCE;
    }

    public static PolicyImpl a() {
        return INSTANCE;
    }

    @Override
    public PrivacyPolicy getPolicy(String app, String component, String method) {
        return new PrivacyPolicy();
    }
}
