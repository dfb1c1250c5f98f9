/*
 * Exposes a "preload" MSI API in the "Mach" scope that warms a MachPro bundle by name. The request
 * must carry a bundle name, the warm switch must be on for that bundle, and the bundle config
 * center must already hold configs; each failure is reported to the caller as error 500. Once
 * these checks pass, an engine warm-up is posted to the main thread and success is notified from
 * there. When warmUpBundle is set, the bundle and its sub-bundles are also warmed from the calling
 * thread.
 */
package com.sankuai.waimai.machpro.msi;

import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCustomContext;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.mach.manager_new.config._BundleConfigCenter;
import com.sankuai.waimai.machpro.MPHornConfig;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.ThreadUtil;
import com.sankuai.waimai.machpro.warmup.MPWarmBundleInfo;
import com.sankuai.waimai.machpro.warmup.MPWarmManager;

public class MachProCommonMsiBridge implements IMsiCustomApi {

    @MsiApiMethod(name = "preload", request = WarmUpParam.class, response = WarmUpResponse.class, scope = "Mach")
    public void preloadBundle(WarmUpParam warmUpParam, final MsiCustomContext msiContext) {
        if (warmUpParam == null || TextUtils.isEmpty(warmUpParam.bundleName)) {
            msiContext.reportErrorMessage(500, "预热参数不能为空");
            return;
        }

        if (!MPWarmManager.getInstance().isWarmEnabled(warmUpParam.bundleName)) {
            // The log carries both the bundle name and the global Horn switch, so it shows whether
            // the global switch or the per-bundle one turned warming off.
            MPLog.logAndReport("预热开关关闭 " + warmUpParam.bundleName + " 总开关 " + MPHornConfig.getInstance().warmEnabled);
            msiContext.reportErrorMessage(500, "预热开关关闭，无法预热");
            return;
        }

        _BundleConfigCenter bundleConfigCenter = _BundleManager.getInstance().configCenter;
        if (bundleConfigCenter != null && bundleConfigCenter.getBundleConfigs() != null) {
            final MPWarmBundleInfo info = new MPWarmBundleInfo();
            info.bundleName = warmUpParam.bundleName;

            // The success response is sent only from this runnable, after the engine warm, so the
            // caller hears nothing from the optional bundle warm below.
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    MPWarmManager.getInstance().warm(info, MPWarmManager.Strategy.ENGINE);
                    WarmUpResponse response = new WarmUpResponse();
                    response.result = true;
                    msiContext.notifySuccess(response);
                }
            }, false);

            if (warmUpParam.warmUpBundle) {
                // Sub-bundle names are set on the same info object that the posted engine warm
                // also holds.
                info.subBundleNames = warmUpParam.subBundles;
                MPWarmManager.getInstance().warm(info, MPWarmManager.Strategy.BUNDLE);
            }
        } else {
            // Reached when the config center or its config list is still null.
            msiContext.reportErrorMessage(500, "MachPro未初始化完成，不能预热");
        }

    }
}
