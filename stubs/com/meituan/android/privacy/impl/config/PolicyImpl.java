// Stands in for the privacy SDK's policy source. No policy server is served, so every caller gets
// the default policy, as PrivacyPolicyManager gives when no source is installed.
package com.meituan.android.privacy.impl.config;

import com.meituan.android.privacy.interfaces.config.PrivacyPolicy;
import com.meituan.android.privacy.interfaces.config.PrivacyPolicyManager;

import java.util.Map;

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

    /** The item's policy for the permission, else its secondary one, else the configured default, else the default policy. */
    public static PrivacyPolicy resolvePolicy(String permissionPolicy, String secondPermissionPolicy,
            Map<String, PrivacyPolicy> policyConfig, Item item) {
        PrivacyPolicy policy = null;
        if (item != null) {
            policy = item.policies.get(permissionPolicy);
            if (policy == null && secondPermissionPolicy != null) {
                policy = item.secondaryPolicies.get(secondPermissionPolicy);
            }
        }
        if (policy == null && policyConfig != null) {
            policy = policyConfig.get(permissionPolicy);
        }
        return policy != null ? policy : new PrivacyPolicy();
    }
}
