/*
 * Process-wide coordinator that folds the launch state, the open traffic-protection tags, the
 * device network status and an optional Uri into one NetFeatureType bitmask, then pushes changes
 * to the strategies held by NetStrategyManager. init registers the strategies TunnelConfig allows,
 * opens the launch window and schedules a one-shot timer that closes it. openColorInterval and
 * closeColorInterval edit the tag list and can move the launch state. Every change funnels into
 * updateFeatureType, which compares the old and new masks and calls only strategies whose bits
 * appear in either. Shared state is guarded by the instance monitor.
 */
package com.sankuai.meituan.kernel.net.controller;

import android.annotation.SuppressLint;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.NetStatusProvider;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.kernel.net.controller.impl.NetControlInstrumentation;
import com.sankuai.meituan.kernel.net.controller.strategy.NetSharkLVCPriorityStrategy;
import com.sankuai.meituan.kernel.net.controller.strategy.NetSharkNewPagePriorityStrategy;
import com.sankuai.meituan.kernel.net.controller.strategy.NetStrategyInterface;
import com.sankuai.meituan.kernel.net.controller.strategy.NetStrategyManager;
import com.sankuai.meituan.kernel.net.controller.strategy.NetVeryHighTunnelStrategy;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;
import com.sankuai.meituan.kernel.net.utils.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Description:方便网络层统一管理网络请求策略
 */
public class NetController {
    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM
     * runs that initialisation once even across threads.
     */
    public static class NetControllerHolder {
        @SuppressLint("StaticFieldLeak")
        public static final NetController instance = new NetController();
    }
    public static NetController getInstance() {
        return NetControllerHolder.instance;
    }

    /**
     * Tags may repeat: each open appends one entry and each close removes one occurrence, so a tag
     * stays listed until it has been closed as often as it was opened.
     */
    public final ArrayList<String> colorTags = new ArrayList<>();
    /**
     * Non-empty while the launch window is open: "launch" from init, "startInternal" once
     * HP_T2END_LVC_REQ is opened inside that window, then "" after the timer or a close.
     */
    public String launchStateTag = "";
    /**
     * Last mask delivered to the strategies; each newly computed mask is compared against it.
     */
    public int featureType = NetFeatureType.FT_NORMAL;
    public Application application;
    public String currentPageId = "";

    public final void setCurrentPageId(String pageId) {
        this.currentPageId = pageId;
    }

    public final void init(Application application) {
        this.application = application;

        NetStrategyManager manager = NetStrategyManager.getInstance();
        // With a null application no strategies are registered, but the launch tag and the timer
        // still start.
        if (application != null) {
            boolean hasStrategy = false;
            if (TunnelConfig.isPageStrategyEnabled()) {
                manager.addStrategy(new NetSharkNewPagePriorityStrategy(application));
                LogUtil.log("net_controller:register NetSharkNewPagePriorityStrategy");
                hasStrategy = true;
            }
            TunnelConfig.StrategyLVCConfig lvcConfig = TunnelConfig.getLvcStrategyConfig();
            if (lvcConfig != null && lvcConfig.strategyLVCEnable) {
                manager.addStrategy(new NetSharkLVCPriorityStrategy(application));
                LogUtil.log("net_controller:register NetSharkLVCPriorityStrategy");
                hasStrategy = true;
            }
            // 任一优先级策略注册后，同时注册高优通道策略
            if (hasStrategy) {
                manager.addStrategy(new NetVeryHighTunnelStrategy(application));
            }
        }

        // Setting "launch" turns on FT_LAUNCH_BEGIN and notifies the strategies registered just
        // above.
        updateLaunchStateTag("launch");

        final int strategyTimeout = TunnelConfig.getLvcDeviceConfig().strategyTimeout;
        // A configured value of 0 or less falls back to 6 seconds; a value of 10 gives a 10-second
        // launch window.
        final int START_LVC_TIME_OUT = strategyTimeout > 0 ? strategyTimeout : 6;// 默认6秒
        final ScheduledExecutorService service = Jarvis.newSingleThreadScheduledExecutor("net-controller");
        service.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (NetController.this) {
                    // Still non-empty means no close cleared the launch state before the deadline;
                    // either way the tag is cleared next.
                    boolean isTimeout = launchStateTag.length()>0;;
                    if (isTimeout) {
                        LogUtil.log("net_controller:handleHomeLVCExitTimeout:isTimeout:" + isTimeout);
                    }
                    updateLaunchStateTag("");
                }
                // The task shuts down its own executor after its single run, so the thread is not
                // kept alive.
                service.shutdown();
            }
        }, START_LVC_TIME_OUT, TimeUnit.SECONDS);

        // The instrumentation hook follows the same switch as the page strategy.
        if (TunnelConfig.isPageStrategyEnabled()) {
            ArbiterHook.addMTInstrumentation(new NetControlInstrumentation());
        }
    }

    public final void openColorInterval(String colorTag) {
        LogUtil.log("net_controller:openColorInterval:colorTag:" + colorTag);
        if (TextUtils.isEmpty(colorTag)) {
            return;
        }
        synchronized (this) {
            colorTags.add(colorTag);
            // Switching to "startInternal" keeps the tag non-empty, so FT_LAUNCH_BEGIN stays set;
            // a launch state that is already cleared is not reopened.
            boolean isStart = colorTags.contains("HP_T2END_LVC_REQ");
            if (isStart && launchStateTag.length()>0) {
                updateLaunchStateTag("startInternal");
            }
            // Recomputes the mask so the new tag sets FT_KEY_CONSERVATION; the nested lock taken
            // in updateFeatureType does not deadlock because Java monitors are reentrant.
            updateFeatureType(null);
        }
    }

    public final void closeColorInterval(String colorTag) {
        LogUtil.log("net_controller:closeColorInterval:colorTag:" + colorTag);
        if (TextUtils.isEmpty(colorTag)) {
            return;
        }
        synchronized (this) {
            // The check comes before removal, so closing HP_T2END_LVC_REQ itself still ends the
            // launch window; while that tag is listed, closing any other tag ends it too.
            boolean isStart = colorTags.contains("HP_T2END_LVC_REQ");
            if (isStart) {
                updateLaunchStateTag("");
            }
            // ArrayList.remove drops only the first equal entry, and a tag not in the list changes
            // nothing.
            colorTags.remove(colorTag);
            updateFeatureType(null);
        }
    }

    /**
     * tag must not be null, since equals is called on it; passing the current value logs but does
     * not notify.
     */
    public final void updateLaunchStateTag(String tag) {
        LogUtil.log("net_controller:updateLaunchStateTag:from:" + (TextUtils.isEmpty(launchStateTag)?"":launchStateTag) + "to:" + tag);
        if (!tag.equals(launchStateTag)) {
            this.launchStateTag = tag;
            updateFeatureType(null);
        }
    }

    // 汇总当前网络状态，状态变化时通知各策略
    public final void updateFeatureType(Uri uri) {
        int newFeatureType = NetFeatureType.FT_NORMAL;
        boolean isScheme = false;
        synchronized (this) {
            // 更新featureType
            if (launchStateTag != null && !launchStateTag.isEmpty()) {
                newFeatureType |= NetFeatureType.FT_LAUNCH_BEGIN;
            }

            // 判断是否命中流量保护
            if (!colorTags.isEmpty()) {
                newFeatureType |= NetFeatureType.FT_KEY_CONSERVATION;
            }

            // 判断当前请求是否有Uri
            if (uri != null) {
                newFeatureType |= NetFeatureType.FT_URI_REQUEST;
                isScheme = true;
            }
        }

        // 判断当前网络状态：-1 未知网络，1 弱网
        int netState = NetStatusProvider.getInstance().status.value;
        // Status values other than -1 and 1 add no network bit.
        if (netState == -1) {
            newFeatureType |= NetFeatureType.FT_UNKNOWN_NET;
        } else if (netState == 1) {
            newFeatureType |= NetFeatureType.FT_WEAK_NET;
        }

        // 状态未变化且请求无Uri时直接退出，否则通知关注该状态的策略
        synchronized (this) {
            // A Uri forces notification even when the mask is unchanged, because strategies then
            // receive a config built from it.
            if (featureType == newFeatureType && !isScheme) {
                LogUtil.log("net_controller:featureTypeNotChange:" + NetFeatureType.describe(newFeatureType));
                return;
            }
            LogUtil.log("net_controller:featureTypeChange:from:" + NetFeatureType.describe(featureType) + "to:" + NetFeatureType.describe(newFeatureType));
            NetStrategyManager manager = NetStrategyManager.getInstance();
            int oldFeatureType = featureType;
            NetStrategyManager.NetStrategyConfig config = isScheme ? new NetStrategyManager.NetStrategyConfig(uri) : null;
            // A strategy is called only if all its bits are in the old or the new mask: with bits
            // 2, old 1 and new 3 it is called, while old and new both 1 skip it; a strategy with
            // bits 0 matches every mask and is always called.
            for (NetStrategyInterface strategy : manager.strategies) {
                int strategyFeatureType = strategy.getStrategyFeatureType();
                if (!NetFeatureType.hasFeature(oldFeatureType, strategyFeatureType)
                        && !NetFeatureType.hasFeature(newFeatureType, strategyFeatureType)) {
                    continue;
                }
                strategy.featureTypeChange(oldFeatureType, newFeatureType, config);
            }
            // Stored after the loop, so the field still holds the old mask while strategies run.
            featureType = newFeatureType;
        }
    }
}
