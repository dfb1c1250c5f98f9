/*
 * Brings up the push SDK once per process and forwards app foreground and background changes to
 * it. initPush sets up the logger and the background flag and calls Push.init, guarded by
 * initialized. StartPushServiceRunnable waits for privacy mode to be off when a permission guard
 * accepts its listener, then runs initPush, creates the executor and sets started. After that, a
 * lifecycle listener posts Push.setBackground calls through the executor. The singleton, the
 * static application and the two volatile flags are shared by all these paths.
 */
package com.meituan.mark.ability.push;

import android.app.Application;
import android.os.Build;

import com.dianping.base.push.pushservice.ILogWrapper;
import com.dianping.base.push.pushservice.Log;
import com.dianping.base.push.pushservice.Push;
import com.dianping.base.push.pushservice.PushEnvironment;
import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyModeChangedListener;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkResource;
import com.sankuai.android.jarvis.Jarvis;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * 推送初始化管理
 */
public class PushInitManager {

    /**
     * Set at the start of initPush, before any work, so a Push.init that fails is not retried in
     * this process.
     */
    public volatile boolean initialized = false;

    /**
     * Becomes true only after initPush and initExecutor both return; until then onForeground
     * ignores switches.
     */
    public volatile boolean started;

    /**
     * Static and overwritten by each constructor call; every path here reads it, including the
     * lifecycle listener and PushEnvironment.
     */
    public static Application application;

    public Executor executor;

    public static PushInitManager instance;

    public PushInitManager(Application app) {
        application = app;
    }

    /**
     * Lazily creates the instance on the first call; later calls return that same instance and
     * ignore app.
     */
    public static PushInitManager getInstance(Application app) {
        if (instance == null) {
            instance = new PushInitManager(app);
        }
        return instance;
    }

    public class StartPushServiceRunnable implements Runnable {
        @Override
        public void run() {
            // If the guard accepts the listener, the start waits until privacy mode is reported
            // off. If registration returns false or no guard is returned, the service starts at
            // once. The listener returns false on every change.
            IPermissionGuard tempPG = Privacy.createPermissionGuard();
            if (tempPG != null) {
                if (!tempPG.registerPrivacyModeListener(application, new PrivacyModeChangedListener() {
                    @Override
                    public boolean onPrivacyModeChanged(boolean isPrivacyModeEnable) {
                        //隐私模式下，不拉起push
                        if (!isPrivacyModeEnable) {
                            startPushService();
                        }
                        return false;
                    }
                })) {
                    startPushService();
                }
            } else {
                startPushService();
            }
        }

        /**
         * This can run more than once, for example each time privacy mode is turned off. After
         * its first successful run it returns at once, so the lifecycle callback is registered once.
         */
        public final void startPushService() {
            if (started) {
                return;
            }
            // If initPush, initExecutor or the registration throws, the stack trace goes to Babel
            // tagged PushStartError and nothing is rethrown. A failure before started is set
            // leaves it false, so a later call tries the start again.
            try {
                initPush();
                initExecutor();
                started = true;

                // Registered after started is true, so onForeground's check passes from the first
                // switch. Both handlers still create the executor if it is null.
                application.registerActivityLifecycleCallbacks(new ActivitySwitchCallbacks() {
                    @Override
                    public void onForeground() {
                        // push服务开始启动之前都不进行前后台切换
                        PushInitManager manager = PushInitManager.getInstance(application);
                        if (manager.started) {
                            if (manager.executor == null) {
                                manager.initExecutor();
                            }
                            if (manager.executor != null) {
                                // Both handlers post Push.setBackground through the same executor
                                // instead of calling it on the lifecycle callback's thread.
                                manager.executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        Push.setBackground(false);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onBackground() {
                        // Unlike onForeground, this posts setBackground(true) without checking
                        // started.
                        PushInitManager manager = PushInitManager.getInstance(application);
                        if (manager.executor == null) {
                            manager.initExecutor();
                        }
                        if (manager.executor != null) {
                            manager.executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Push.setBackground(true);
                                }
                            });
                        }
                    }
                });
            } catch (Throwable e) {
                HashMap tags = new HashMap();
                tags.put("purpose", "PushStartError");
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer, true));
                Babel.log("msg2str", "Stack:" + writer.getBuffer().toString(), tags);
            }
        }
    }

    /**
     * push初始化
     */
    public final void initPush() {
        if (initialized) {
            return;
        }
        initialized = true;

        // The loaded resource is assigned only when it implements ILogWrapper; otherwise
        // Push.logger keeps its existing value.
        if (Push.needLogger(application)) {
            Object logger = MarkResource.loadResource(
                    "mark.push.resource.push-logan");
            if (logger instanceof ILogWrapper) {
                Push.logger = (ILogWrapper) logger;
            }
        }

        // On API 26 (Android O) and above, Push.closeBackground is set before Push.init runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.debug("Push", "setCloseBG true");
            Push.closeBackground = true;
        }
        // Any exception from Push.init is swallowed, and initialized stays true.
        try {
            Push.init(application.getApplicationContext(),
                    new PushEnvironment() {

                        // Cache for getDeviceId: the label string is looked up from labelRes on
                        // the first call and reused after that.
                        String appName = null;

                        @Override
                        public boolean isBetaAllowed() {
                            return Mark.isDebug();
                        }

                        @Override
                        public String getAppKey() {
                            return Mark.environment.deviceId();
                        }

                        @Override
                        public String getDeviceId() {
                            if (appName == null) {
                                appName = application.getResources().getString(
                                        application.getApplicationInfo().labelRes);
                            }
                            return appName;
                        }

                        @Override
                        public int getAppId() {
                            return R.drawable.img_push_notification_icon;
                        }

                        @Override
                        public String getChannel() {
                            // Falls back to the empty string when no wifi manager is returned or
                            // the lookup throws.
                            String macAddress = "";
                            try {
                                MtWifiManager mtWifiManager =
                                        Privacy.createWifiManager(
                                                application, "mark.default.token");
                                if (mtWifiManager != null) {
                                    macAddress = mtWifiManager.getMacAddress();
                                }
                            } catch (Exception e) {
                                // ignore
                            }
                            return macAddress;
                        }

                        @Override
                        public int getPlatform() {
                            return R.drawable.img_push_notification_icon_small;
                        }

                        @Override
                        public int getServerType() {
                            return R.drawable.img_push_notification_white_icon;
                        }

                        @Override
                        public int getBuildType() {
                            return R.color.push_notification_icon_bg_color;
                        }

                        @Override
                        public void clearCache() {
                            // do nothing
                        }
                    }, Mark.props.pushPassword(), Mark.props.catAppId());
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 初始化线程池
     */
    public final void initExecutor() {
        // Idempotent: once an executor is set, later calls keep it.
        if (executor == null) {
            executor = Jarvis.obtainSerialExecutor();
        }
    }
}
