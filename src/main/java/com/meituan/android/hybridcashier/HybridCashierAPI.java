/*
 * Sets up the hybrid cashier SDK when the app starts, and adjusts the intents that launch it.
 * onInit hooks page lifecycle callbacks, then registers and fetches the global Horn configuration.
 * It fetches that configuration again whenever the user logs in, adds a tunnel parameter, and
 * registers the cashier fragment and a JS bridge handler under fixed names so the container and
 * web pages can look them up. addSingleTopFlag adds FLAG_ACTIVITY_SINGLE_TOP to a caller's intent
 * unless the Horn switch for foldable devices is on.
 */
package com.meituan.android.hybridcashier;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.android.hybridcashier.bridge.result.NotifyHybridProcessResultJSHandler;
import com.meituan.android.hybridcashier.cashier.HybridCashierFragment;
import com.meituan.android.hybridcashier.config.bean.HybridCashierGlobalConfig;
import com.meituan.android.hybridcashier.config.horn.HybridHornManager;
import com.meituan.android.hybridcashier.hook.NSRPageHooker;
import com.meituan.android.neohybrid.container.NeoFragmentRegister;
import com.meituan.android.neohybrid.core.horn.HornConfigService;
import com.meituan.android.neohybrid.neo.report.NeoAnalyseUtils;
import com.meituan.android.neohybrid.neo.tunnel.TunnelParamManager;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.downgrading.PayHornConfigService;
import com.sankuai.eh.component.service.login.LoginInterface;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paycommon.lib.IInitSDK;
import com.meituan.android.paycommon.lib.hybrid.HybridCashierHooker;
import com.meituan.android.paycommon.lib.hybrid.HybridCashierLifecycleCallbacks;

public class HybridCashierAPI implements IInitSDK {

    /**
     * Changes the given intent in place and returns nothing.
     */
    public static void addSingleTopFlag(Intent intent) {
        // If reading the Horn config throws, the exception is reported and execution falls
        // through, so the flag is still added.
        try {
            // 针对三星特定机型的折叠屏手机，不添加FLAG_ACTIVITY_SINGLE_TOP，以避免唤起hybrid收银台失败。
            if (PayHornConfigService.getInstance().payHornConfigBean.disableSingleTopForFoldDevices) {
                LoganUtils.logMessage(
                        "针对三星特定机型的折叠屏手机，不添加FLAG_ACTIVITY_SINGLE_TOP，以避免唤起hybrid收银台失败",
                        null
                );
                return;
            }
        } catch (Exception e) {
            NeoAnalyseUtils.reportException(e, "HybridCashierAPI_dealWithSamsungFoldModel", null);
        }
        // Reached when the switch is off or when reading the config failed.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    public final void onInit(@NonNull Context context) {
        // add activity lifecycle
        HybridCashierLifecycleCallbacks.getInstance().hooks.add(NSRPageHooker.getInstance());
        HybridCashierHooker.registerLifecycleCallbacks();
        // 初始化horn
        HornConfigService.getInstance().registerConfig(
                "hybrid_cashier_configurations_global_alone_android",
                HybridCashierGlobalConfig.class
        );
        HybridHornManager.requestConfigs();
        // The provider may return no login interface. In that case the configs are fetched only
        // once, here.
        LoginInterface loginInterface = PayBaseConfig.getProvider().getLoginInterface();
        if (loginInterface != null) {
            // Only a change to logged in triggers a refetch. Logging out keeps the current
            // configs.
            loginInterface.setLoginStateChangedListener(isCurrentUserLogin -> {
                if (isCurrentUserLogin) {
                    HybridHornManager.requestConfigs();
                }
            });
        }
        // 新增tunnel参数
        TunnelParamManager.getInstance().putParam("app_hybrid_cashier_sdk_version", "1.21.0");

        // These names are the keys the container and web pages use, so changing them breaks the
        // lookups.
        NeoFragmentRegister.registerFragment("hybrid_cashier", HybridCashierFragment.class);
        JsHandlerFactory.registerJsHandler("pay.notifyHybridProcessResult", "tGNQE8T/2KDqSxNOPHAiOaGDZvN/NneLnuM6CTb18cf6c7qVM6eYWZDW2k+IbEShzJQk1N9quhws3zKWuL/vRg==", NotifyHybridProcessResultJSHandler.class);
    }
}
