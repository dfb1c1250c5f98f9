/*
 * Looks up the PrivacyPolicy for an app, component and method through the globally set policyImpl,
 * falling back to a default PrivacyPolicy while none is set.
 */
package com.meituan.android.privacy.interfaces.config;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.impl.config.PolicyImpl;

public class PrivacyPolicyManager {
    public static volatile PolicyImpl policyImpl;

    @NonNull
    public static PrivacyPolicy getPolicy(String app, String component, String method) {
        // With policyImpl unset, each call builds a fresh PrivacyPolicy rather than sharing one.
        if (policyImpl != null) {
            return policyImpl.getPolicy(app, component, method);
        } else {
            return new PrivacyPolicy();
        }
    }


    /**
     * Callback with the same lookup signature as getPolicy.
     */
    public interface IPolicyCallback {
        PrivacyPolicy getPolicy(String app, String component, String method);
    }
}
