/*
 * Preloads a cashier page with NSR when a business page is created, or falls back to warming a
 * pooled Neo instance. Configs come from the Horn-persisted nsrConfigs and preloadConfigs maps,
 * keyed by business name. A qualifying config becomes a HybridCashierSetting. startNsrPreload
 * turns that setting into a NeoConfig and hands it to NSRHandler, either at once or when the main
 * thread is idle. tryPreloadNsr starts from a config directly, but queues the work while the
 * WebView hooker reports state 0 or 1. One shared instance is reached through getInstance.
 */
package com.meituan.android.hybridcashier.hook;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.meituan.android.hybridcashier.cashier.HybridCashierSetting;
import com.meituan.android.hybridcashier.config.HybridCashierManager;
import com.meituan.android.hybridcashier.config.bean.HybridCashierConfig;
import com.meituan.android.hybridcashier.config.bean.HybridCashierGlobalConfig;
import com.meituan.android.hybridcashier.config.horn.HybridHornPersistence;
import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.hook.WebViewCreateHooker;
import com.meituan.android.neohybrid.core.horn.HornConfigService;
import com.meituan.android.neohybrid.neo.nsr.NSRHandler;
import com.meituan.android.neohybrid.neo.pool.NeoPoolManager;
import com.meituan.android.paycommon.lib.hybrid.BusinessPageHooker;

import java.util.ArrayList;

public class NSRPageHooker implements BusinessPageHooker {

    /**
     * 进行NSR预加载的方法
     *
     * @param setting 收银台配置
     * @return Return true if the request is success send. return false if the request can't send successful.
     * 返回true:请求发送成功
     * 返回false：请求未发送
     */
    public final boolean startNsrPreload(HybridCashierSetting setting) {

        // A null setting, which onPageCreated passes when no NSR config qualifies, returns false
        // so the caller falls back to pool preloading.
        if (setting == null || !(setting.enableNsr)) {
            return false;
        }
        String url = setting.getUri().toString();
        // An empty URL, or one that already has an NSR, sends nothing and returns false.
        if (!TextUtils.isEmpty(url) && !NSRHandler.hasNsr(url)) {
            final NeoConfig config = new NeoConfig("hybrid_cashier");
            config.neoPresetBundle = setting.neoPresetBundle;
            config.enableMainDocumentInject = true;
            config.url = url;
            //nsf config
            config.nsfConfig.globalOption = HornConfigService.getInstance().getConfig(HybridCashierGlobalConfig.class).getNsfOption();
            //downgrade config
            config.downgradeConfig.nsrDowngrade = setting.nsrDowngrade;
            // The expire time is copied into a final local so the idle callback can capture it.
            final long x = setting.nsrExpireTime;
            // Looper.getQueue needs API 23. Below that, or when nsrOnIdle is off, NSR starts
            // immediately with the idle flag false.
            if (setting.nsrOnIdle && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        // Rechecks at idle time because an NSR for this URL may have started after
                        // scheduling.
                        if (!NSRHandler.hasNsr(config.url)) {
                            NSRHandler.startNsr(config, x, true);
                        }
                        // Returning false removes the idle handler, so it runs at most once.
                        return false;
                    }
                });
            } else {
                NSRHandler.startNsr(config, x, false);
            }
            // Also returns true when the start is only scheduled for idle, even if the idle
            // recheck later skips it.
            return true;
        }
        return false;
    }

    /**
     * 尝试进行NSR预加载
     *
     * @param config 收银台配置
     */
    public final void tryPreloadNsr(final HybridCashierConfig config) {

        if (!config.isNsrEnabled()) {
            return;
        }
        if (!config.isNsrPreloadEnabled()) {
            return;
        }
        if (NSRHandler.hasNsr(config.getUrl())) {
            // 已经有nsr了，不必走进去
            return;
        }
        if (!config.checkNsrAvailable(false)) {
            return;
        }
        // 构造nsr config
        final HybridCashierSetting setting = HybridCashierManager.createSetting(config);
        WebViewCreateHooker hooker = WebViewCreateHooker.getInstance();
        Runnable task = new Runnable() {
            @Override
            public void run() {

                startNsrPreload(setting);
            }
        };
        // WebView已创建完成则立即执行，创建中则等待创建完成后执行
        if (hooker.state == 2) {
            // With state 2 the preload runs synchronously on the calling thread.
            task.run();
        } else if (hooker.state == 0 || hooker.state == 1) {
            // The pending list is created lazily. For any state other than 0, 1 or 2, the task is
            // neither run nor queued.
            if (hooker.pendingTasks == null) {
                hooker.pendingTasks = new ArrayList<>();
            }
            hooker.pendingTasks.add(task);
        }
    }

    @Override
    public final void onPageCreated(Activity context, String bizName) {

        // A missing entry, or a config that fails any check, leaves setting null, and
        // startNsrPreload then returns false.
        HybridCashierConfig config = (HybridCashierConfig) HybridHornPersistence.nsrConfigs.get(bizName);
        HybridCashierSetting setting = null;
        if (config != null && config.isNsrPreloadPage(bizName) && !NSRHandler.hasNsr(config.getUrl()) && config.checkNsrAvailable(false)) {
            setting = HybridCashierManager.createSetting(config);
        }
        boolean startSuccess = startNsrPreload(setting);
        // The fallback runs whenever NSR did not start, whether from a null setting, disabled NSR,
        // an empty URL or an existing NSR.
        if (!startSuccess) {
            config = (HybridCashierConfig) HybridHornPersistence.preloadConfigs.get(bizName);
            if (config != null && config.isPreloadEnabled()) {
                String url = config.getPreloadUrl();
                long keepAliveTime = config.getKeepAliveTime();
                NeoConfig neoConfig = new NeoConfig("hybrid_cashier");
                // An empty preload URL starts a NORMAL pool instance with a blank page. Otherwise
                // a PRELOAD instance loads that URL. Both are kept alive for keepAliveTime.
                if (TextUtils.isEmpty(url)) {
                    //预加载neo加载空页面
                    NeoPoolManager.start(NeoPoolManager.NeoPoolStartConfig.create(NeoPoolManager.NeoPoolType.NORMAL, neoConfig, keepAliveTime));
                } else {
                    //预加载neo直接加载某个页面
                    neoConfig.url = url;
                    NeoPoolManager.start(NeoPoolManager.NeoPoolStartConfig.create(NeoPoolManager.NeoPoolType.PRELOAD, neoConfig, keepAliveTime));
                }
            }
        }
    }

    /**
     * Resume and destroy do nothing; only page creation triggers preloading.
     */
    @Override
    public final void onPageResumed(Activity activity, String s) {

    }

    @Override
    public final void onPageDestroyed(Activity activity, String s) {

    }


    /**
     * The holder class is initialised by the JVM on first call, so the instance is created once
     * and lazily.
     */
    public static NSRPageHooker getInstance() {

        return Inner.instance;
    }

    public static class Inner {
        public static final NSRPageHooker instance = new NSRPageHooker();
    }
}
