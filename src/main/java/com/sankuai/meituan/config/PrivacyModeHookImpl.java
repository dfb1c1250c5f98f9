/*
 * Bridges the passport plugin's privacy-mode hook to the privacy permission guard. The constructor
 * registers a listener on the application context: when privacy mode switches off, it runs the
 * passport setup that needs policy consent and marks the operator login helper as authorised, and
 * it logs every switch either way. isPrivacyMode asks the guard afresh on each call instead of
 * caching a value. showPrivacyDialog hands the dialog to the first PrivacyBrowseProvider found by
 * the service loader and forwards agree or disagree to the caller's listener.
 */
package com.sankuai.meituan.config;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyModeChangedListener;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.PrivacyModeHook;
import com.meituan.passport.utils.PassportLifeCycleCallbacks;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.library.PrivacyBrowseProvider;
import com.sankuai.meituan.library.PrivacyDialogCallback;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class PrivacyModeHookImpl implements PrivacyModeHook {

    /**
     * Each instance registers its own listener, so building several instances makes every mode
     * switch run the setup and logging once per instance.
     */
    public PrivacyModeHookImpl() {
        Privacy.createPermissionGuard().registerPrivacyModeListener(ContextSingleton.context,
                new PrivacyModeChangedListener() {
                    @Override
                    public final boolean onPrivacyModeChanged(boolean isPrivacyMode) {
                        // Only a switch to false, the state after the policy is agreed, runs the
                        // passport setup; a switch to true is just logged.
                        if (!isPrivacyMode) {
//                            同意政策的情况下，做一些需要在同意以后才能做的事情
                            PassportPlugins.getInstance();
                            PassportLifeCycleCallbacks.getInstance().onPolicyAgreed();
                            OperatorLoginUtil operatorLoginUtil = OperatorLoginUtil.getInstance(ContextSingleton.context);
                            com.meituan.passport.utils.LoganManager.log("OperatorLoginUtil.submitPolicyGrantResult", "isAuth = true", "");
                            // The flag is set after the log line, so the log entry appears even if
                            // setting the flag were to fail.
                            operatorLoginUtil.isAuth = true;
                        }
                        LoganManager.getInstance().logEvent("registerPrivacyModeListener", ", Privacy mode switch to ", String.valueOf(isPrivacyMode));
                        // Returns true for both modes.
                        return true;
                    }
                }
        );
    }

    @Override
    public final boolean isPrivacyMode(Context context) {
        boolean isPrivacyMode;
        isPrivacyMode = Privacy.createPermissionGuard().isPrivacyMode(context);
        LoganManager.getInstance().logEvent("isPrivacyMode", ", Privacy mode is ", String.valueOf(isPrivacyMode));

        return isPrivacyMode;
    }

    @Override
    public final void showPrivacyDialog(Activity activity, PrivacyDialogListener listener) {
        LoganManager.getInstance().logEvent("showPrivacyDialog", "", "");
        // Providers are looked up under the key "ptPrivacyProvider"; with none registered the
        // method returns early and the listener receives neither callback.
        List<PrivacyBrowseProvider> privacyBrowseProviders = ServiceLoader.getServiceInstances(PrivacyBrowseProvider.class, "ptPrivacyProvider", null);
        if (CollectionUtils.isNullOrEmpty(privacyBrowseProviders) || privacyBrowseProviders.size() <= 0) {
            return;
        }
        // Only the first provider is used, even when several are registered; a null first entry
        // likewise leaves the listener uncalled.
        PrivacyBrowseProvider browseProvider = privacyBrowseProviders.get(0);
        if (browseProvider != null) {
            browseProvider.showPrivacyDialog(activity, new PrivacyDialogCallback() {
                @Override
                public final void agreeCallBack() {
                    // A null listener is allowed; the user's choice is then dropped.
                    if (listener != null) {
                        listener.onAgree();
                    }
                }

                @Override
                public final void disagreeCallBack() {
                    if (listener != null) {
                        listener.onDisagree();
                    }
                }
            });
        }
    }
}
