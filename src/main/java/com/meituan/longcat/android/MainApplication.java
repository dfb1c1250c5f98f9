/*
 * Sets up the application process in two phases. attachBaseContext records cold-launch timing,
 * registers a privacy intent hook, installs two overridden startup tasks, and tries to register
 * each listed task class with MarkLauncher. When privacy is already agreed or this is not the main
 * process, it then notifies Aurora of stage -2. b() runs init3 under the same condition, which
 * initialises privacy, location, the login-event subscription, passport UI settings and the KNB
 * publish callbacks. logout() and onTerminate() undo login state and release the subscriptions and
 * handler messages that other code stores on this object.
 */
package com.meituan.longcat.android;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.aurora.Aurora;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.common.metricx.MetricX;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.privacy.impl.PrivacyProxy;
import com.meituan.android.privacy.interfaces.PrivacyConfig;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.longcat.android.common.knb.KNBPublishReceiver;
import com.meituan.longcat.android.common.knb.PublishActionCallback;
import com.meituan.longcat.android.common.monitor.ColdLaunchMonitor;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.init.ASRInitMarkTask;
import com.meituan.longcat.android.init.AppConfigMarkTask;
import com.meituan.longcat.android.init.BadgeMarkTask;
import com.meituan.longcat.android.init.HornRegisterMarkTask;
import com.meituan.longcat.android.init.IMConnectMarkTask;
import com.meituan.longcat.android.init.IMInitMarkTask;
import com.meituan.longcat.android.init.KNBInitMarkTask;
import com.meituan.longcat.android.init.MRNNetworkInitTask;
import com.meituan.longcat.android.init.MultiInteractionMarkTask;
import com.meituan.longcat.android.init.PassportInitMarkTask;
import com.meituan.longcat.android.init.PikeInitMarkTask;
import com.meituan.longcat.android.init.TokenTask;
import com.meituan.longcat.android.init.UpdateMarkTask;
import com.meituan.longcat.android.login.LoginManager;
import com.meituan.longcat.android.splash.ColdStartSP;
import com.meituan.longcat.android.splash.PrivacyIntentInstrumentation;
import com.meituan.longcat.android.utils.CommonUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.ToastUtils;
import com.meituan.mark.ability.babel.BabelMarkTask;
import com.meituan.mark.ability.codelog.CodeLogMarkTask;
import com.meituan.mark.ability.ddd.DDDMarkTask;
import com.meituan.mark.ability.dynloader.DynLoaderMarkTask;
import com.meituan.mark.ability.environment.ChannelMarkTask;
import com.meituan.mark.ability.environment.DeviceInfoMarkTask;
import com.meituan.mark.ability.environment.EnvironmentMarkTask;
import com.meituan.mark.ability.environment.OneIdLifecycleMarkTask;
import com.meituan.mark.ability.environment.UUIDMarkTask;
import com.meituan.mark.ability.ffp2.FFP2MarkTask;
import com.meituan.mark.ability.fingerprint.FingerprintMarkTask;
import com.meituan.mark.ability.horn.HornMarkTask;
import com.meituan.mark.ability.image.ImageMarkTask;
import com.meituan.mark.ability.jarvis.JarvisMarkTask;
import com.meituan.mark.ability.lingxi.LingxiMarkTask;
import com.meituan.mark.ability.locate.LocateMarkTask;
import com.meituan.mark.ability.logan.LoganMarkTask;
import com.meituan.mark.ability.login_oauth.PassportOAuthLoginMarkTask;
import com.meituan.mark.ability.login_onekey.PassportOneKeyLoginMarkTask;
import com.meituan.mark.ability.map.MapMarkTask;
import com.meituan.mark.ability.mapi.MApiMarkTask;
import com.meituan.mark.ability.masterkey.MasterKeyMarkTask;
import com.meituan.mark.ability.mbar.MBarMarkTask;
import com.meituan.mark.ability.metricx.MetricxAPMInitMarkTask;
import com.meituan.mark.ability.metricx.MetricxAPMSetupMarkTask;
import com.meituan.mark.ability.metricx.MetricxCrashMarkTask;
import com.meituan.mark.ability.mrn.MRNInitMarkTask;
import com.meituan.mark.ability.mrn.MRNSetupMarkTask;
import com.meituan.mark.ability.msi.MSIMarkTask;
import com.meituan.mark.ability.mtguard.MTGuardMarkTask;
import com.meituan.mark.ability.network.NetworkMarkTask;
import com.meituan.mark.ability.network_cronet.CronetMarkTask;
import com.meituan.mark.ability.pay.PayMarkTask;
import com.meituan.mark.ability.pike.PikeDelayMarkTask;
import com.meituan.mark.ability.pike.PikeMarkTask;
import com.meituan.mark.ability.privacy.PrivacyMarkTask;
import com.meituan.mark.ability.push.PushMainProcessMarkTask;
import com.meituan.mark.ability.push.PushMarkTask;
import com.meituan.mark.ability.push_honor.HonorPushMarkTask;
import com.meituan.mark.ability.push_honor.HonorPushServiceMarkTask;
import com.meituan.mark.ability.push_huawei.HuaweiPushMarkTask;
import com.meituan.mark.ability.push_huawei.HuaweiPushServiceMarkTask;
import com.meituan.mark.ability.push_medusa.MedusaMarkTask;
import com.meituan.mark.ability.push_meizu.MeizuPushMarkTask;
import com.meituan.mark.ability.push_oppo.OppoPushMarkTask;
import com.meituan.mark.ability.push_vivo.VivoPushMarkTask;
import com.meituan.mark.ability.push_xiaomi.XiaomiPushMarkTask;
import com.meituan.mark.ability.robust.RobustAsyncMarkTask;
import com.meituan.mark.ability.robust.RobustInitMarkTask;
import com.meituan.mark.ability.router.ArbiterMarkTask;
import com.meituan.mark.ability.router.RouterMarkTask;
import com.meituan.mark.ability.sniffer.SnifferMarkTask;
import com.meituan.mark.ability.sntp.SNTPMarkTask;
import com.meituan.mark.ability.storage.StorageMarkTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkLauncher;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.speedmeter.MetricsSpeedMeterTask;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.UserCenter;
import com.meituan.passport.utils.PassportLifeCycleCallbacks;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.titans.protocol.utils.PublishCenter;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imui.listener.IMConnectListener;

import java.util.ArrayList;
import java.util.Arrays;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MainApplication extends AuroraApplication<MainApplication> {
    /**
     * Set in attachBaseContext ahead of task registration. getAppContext dereferences it, so that
     * method must not run before the application is attached.
     */
    public static MainApplication instance;
    /**
     * Filled from LoginManager in init3 and read by the IM logoff listener below.
     */
    public String userId;
    public String token;
    //订阅登录事件observable,订阅delete observable，最后都需要反订阅
    public Subscription loginSubscription;
    /**
     * Assigned by AccountUnregisteredCallback when it starts the delete-user request.
     */
    public Subscription deleteUserSubscription;
    //退出操作是否正在进行中
    public volatile boolean loggingOut = false;
    /**
     * Extra subscriptions owned by the application. onTerminate unsubscribes each one that is
     * still active and then empties the list.
     */
    public final ArrayList<Subscription> subscriptions = new ArrayList<>();
    /**
     * The logoff handler reads userId and token when the callback fires, not when the listener is
     * created, so a userId set later by init3 is the one passed to the IM client. It then hands
     * this same listener back to the IM client.
     */
    public final IMClient.IConnectListener connectListener = new IMConnectListener() {
        @Override
        public final void onLogoff(boolean kicked) {
            IMClient.L().E(userId, token);
            IMClient.L().s0(MainApplication.this.connectListener);
        }
    };

    @Override
    public final void attachBaseContext(Context context) {
        // Everything the startup tasks depend on is configured in this method before the task list
        // is registered, because each task is resolved from the registrations made earlier in the
        // method.
        super.attachBaseContext(context);
        ColdLaunchMonitor monitor = ColdLaunchMonitor.getInstance();
        LogUtil.i("ColdLaunchMonitor", "ColdLaunchMonitor startMonitor.");
        // The speed-meter task is timed from the process start elapsed time rather than from this
        // call. It is installed only when the cold-launch monitor has not reported yet.
        if (!monitor.reported) {
            Metrics.b().a = new MetricsSpeedMeterTask(1, null, TimeUtil.processStartElapsedTimeMillis());
        }
        ColdLaunchMonitor.getInstance().addMonitorStep("app_attach_base_context");

        // Set here, ahead of task registration, so any task constructor that reaches instance or
        // getAppContext finds it populated.
        instance = this;
        ArbiterHook.addMTInstrumentation(new PrivacyIntentInstrumentation());

        // ========================MNN Start============================================
        MarkLauncher.d.put(StorageMarkTask.class, "cips.setup");
        // Registers a StorageMarkTask subclass instance under its own class, so the loop below
        // uses it instead of creating a plain StorageMarkTask. Its only change is that e() returns
        // a fixed 90000.
        MarkLauncher.b.put(StorageMarkTask.class, new StorageMarkTask() {
            @Override
            public final int e() {
                return 90000;
            }
        });

        // MNN environment相关参数配置
        MarkLauncher.b.put(MetricxAPMSetupMarkTask.class, new MetricxAPMSetupMarkTask() {
            @Override
            public final void a(Application application) {
                MetricX.getInstance().environment = new MetricX.AppEnvironment() {
                    public final String a() {
                        return Mark.i.buildAPKHash();
                    }

                    @Override
                    public final String getAppName() {
                        // Uses the same Mark.a() condition as getAppKey() below; keep the name and token
                        // branches consistent.
                        return Mark.a() ? MainApplication.this.getString(R.string.longcat_android_debug)
                                : Mark.e.perfAppName();
                    }

                    @Override
                    public final String getAppVersion() {
                        return Mark.g.versionName();
                    }

                    // Builds a version string from the version name plus a suffix taken from the
                    // build time, or from the build number when that fails.
                    public final String e() {
                        String channel = "";
                        try {
                            channel = Mark.i.buildTime().split("\\.")[1];
                        } catch (Throwable ignored) {
                        }
                        // An empty suffix falls back to the build number. If that is also null or
                        // empty, the plain version name is returned with no trailing dot.
                        if (TextUtils.isEmpty(channel)) {
                            channel = Mark.i.buildNumber();
                        }
                        String versionName = Mark.g.versionName();
                        return !TextUtils.isEmpty(channel) ? versionName + "." + channel : versionName;
                    }

                    @Override
                    public final String getChannel() {
                        return Mark.i.buildChannel();
                    }

                    public final long g() {
                        return Mark.i.cityId();
                    }

                    public final String h() {
                        return Mark.i.cityName();
                    }

                    @Override
                    public final String getAppKey() {
                        return Mark.a() ? Mark.e.perfTokenDebug() : Mark.e.perfToken();
                    }

                    public final String j() {
                        return Mark.i.userId();
                    }

                    @Override
                    public final String getUuid() {
                        return Mark.i.uuid();
                    }

                    public final long l() {
                        // The version code passes through int via intValue before being widened to
                        // long. A null version code makes the unboxing call throw.
                        return Mark.g.versionCode().intValue();
                    }
                };
            }
        });
        // 初始化Mark
        Mark.b();

        // This is the launcher's own list, not a copy, so addAll appends to whatever it already
        // holds. The loop below registers entries in list order.
        ArrayList<Class> tasks = MarkLauncher.a;
        // StorageMarkTask and MetricxAPMSetupMarkTask appear here as well, and they pick up the
        // instances registered above. The application's own tasks follow the library ones.
        tasks.addAll(Arrays.asList(
                ArbiterMarkTask.class,
                BabelMarkTask.class,
                ChannelMarkTask.class,
                CodeLogMarkTask.class,
                CronetMarkTask.class,
                DDDMarkTask.class,
                DeviceInfoMarkTask.class,
                DynLoaderMarkTask.class,
                EnvironmentMarkTask.class,
                FFP2MarkTask.class,
                FingerprintMarkTask.class,
                HonorPushMarkTask.class,
                HonorPushServiceMarkTask.class,
                HornMarkTask.class,
                HuaweiPushMarkTask.class,
                HuaweiPushServiceMarkTask.class,
                ImageMarkTask.class,
                JarvisMarkTask.class,
                KNBInitMarkTask.class,
                LingxiMarkTask.class,
                LocateMarkTask.class,
                LoganMarkTask.class,
                MApiMarkTask.class,
                MBarMarkTask.class,
                MRNInitMarkTask.class,
                MRNSetupMarkTask.class,
                MRNNetworkInitTask.class,
                MSIMarkTask.class,
                MTGuardMarkTask.class,
                MapMarkTask.class,
                MasterKeyMarkTask.class,
                MedusaMarkTask.class,
                MeizuPushMarkTask.class,
                MetricxAPMInitMarkTask.class,
                MetricxAPMSetupMarkTask.class,
                MetricxCrashMarkTask.class,
                NetworkMarkTask.class,
                OneIdLifecycleMarkTask.class,
                OppoPushMarkTask.class,
                PassportInitMarkTask.class,
                PassportOAuthLoginMarkTask.class,
                PassportOneKeyLoginMarkTask.class,
                PayMarkTask.class,
                PikeInitMarkTask.class,
                PikeDelayMarkTask.class,
                PikeMarkTask.class,
                PrivacyMarkTask.class,
                PushMainProcessMarkTask.class,
                PushMarkTask.class,
                RobustAsyncMarkTask.class,
                RobustInitMarkTask.class,
                RouterMarkTask.class,
                SNTPMarkTask.class,
                SnifferMarkTask.class,
                StorageMarkTask.class,
                UUIDMarkTask.class,
                UpdateMarkTask.class,
                VivoPushMarkTask.class,
                XiaomiPushMarkTask.class,

                // app
                ASRInitMarkTask.class,
                IMInitMarkTask.class,
                IMConnectMarkTask.class,
                MultiInteractionMarkTask.class,
                AppConfigMarkTask.class,
                HornRegisterMarkTask.class,
                TokenTask.class,
                BadgeMarkTask.class
        ));

        // 优先使用已登记的任务实例，其次登记的实现类，否则直接实例化任务类
        for (Class cls : tasks) {
            // Each class gets its own try. A class that cannot be instantiated, for example one
            // without an accessible no-arg constructor or one whose constructor throws, is skipped
            // silently and the remaining classes still register.
            try {
                MarkTask registeredTask = (MarkTask) MarkLauncher.b.get(cls);
                if (registeredTask != null) {
                    // For example, StorageMarkTask.class finds the subclass instance registered
                    // above, so that instance is registered and no fresh one is created.
                    MarkLauncher.a(cls, registeredTask);
                } else {
                    // Second choice is a class looked up for this task class in MarkLauncher.c,
                    // created with its no-arg constructor. The last fallback creates the listed
                    // class itself.
                    Class registeredClass = (Class) MarkLauncher.c.get(cls);
                    if (registeredClass != null) {
                        MarkLauncher.a(cls, (MarkTask) registeredClass.newInstance());
                    } else {
                        MarkLauncher.a(cls, (MarkTask) cls.newInstance());
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        // In the main process without privacy agreement, no stage is notified here, and b() skips
        // init3 in that same case.
        if (ColdStartSP.getInstance().isPrivacyAgreed() || !ProcessUtils.isMainProcess(context)) {
            Aurora.instance.notifyStage(-2);
        }
    }

    /**
     * Called from b() with false. A true argument makes it notify stage -2 itself; b() does not
     * need that because attachBaseContext has already notified it under the same condition.
     */
    public final void init3(boolean deviceAlreadyRegistered) {
        if (deviceAlreadyRegistered) Aurora.instance.notifyStage(-2);

        PrivacyProxy.init(this, new PrivacyConfig() {
            @Override
            public final String getGroup() {
                return "longcat";
            }

            @Override
            public final int getType() {
                return R.drawable.icon_logo;
            }

            @Override
            public final String getDescription() {
                return "";
            }

        });

        AppUtil.initDeviceInfo(getApplicationContext());
        MTLocationManager.instance().init(this);
        // The uuid and the login userId are both passed to the location manager under the same
        // channel constant. userId is also kept on the field that the IM logoff listener reads.
        String uuid = CommonUtil.getUuid(this);
        MTLocationManager.instance().setUUID(LocationConstants.CHANNEL.MEITUAN, uuid);
        userId = LoginManager.INSTANCE.getUserId();
        MTLocationManager.instance().setUserId(LocationConstants.CHANNEL.MEITUAN, userId);

        // ========================MNN Start============================================
        Aurora.instance.notifyStage(-1);
        // ========================MNN End============================================

        ColdLaunchMonitor.getInstance().addMonitorStep("app_on_create_start");

        Context context = getApplicationContext();
        // getApplicationContext below falls back to this, so context is never null here.
        // ContextSingleton.context has just been given that non-null value.
        if (context != null){
            ContextSingleton.context = context;
            if (ContextSingleton.context != null) {
                // LoginEventHandler mode 0 receives login events on the main thread. The
                // subscription is kept in loginSubscription so onTerminate can release it.
                registerActivityLifecycleCallbacks(PassportLifeCycleCallbacks.getInstance());

                //订阅登录事件
                loginSubscription = UserCenter.getInstance(this).loginEventObservable()
                                               .observeOn(AndroidSchedulers.mainThread())
                                               .subscribe(new LoginEventHandler(this, 0));

                PassportUIConfig.l = false;
                String title = getString(R.string.longcat_title);
                // An empty title resource leaves the previously set passport value untouched.
                if (!TextUtils.isEmpty(title)) {
                    PassportUIConfig.k = title;
                }
                PassportUIConfig.m = false;
            }
        }

        //add KNB handlers
        PublishCenter.getInstance().registerCallback(new AccountUnregisteredCallback(this));
        Handler mainHandler = KNBPublishReceiver.mainHandler;
        // Two publish callbacks end up registered: the account-unregister one above, which acts
        // only on its own action type, and the shared PublishActionCallback instance.
        PublishCenter.getInstance().registerCallback(PublishActionCallback.INSTANCE);

        ColdLaunchMonitor.getInstance().addMonitorStep("app_on_create_end");
    }

    /**
     * MainApplication关闭方法
     */
    @Override
    public final void onTerminate() {
        super.onTerminate();

        // Only subscriptions that are still active are unsubscribed. A null field means that
        // subscription was never started.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
            LogUtil.i("MainApplication", "清理 loginEventSubscription");
        }
        if (deleteUserSubscription != null && !deleteUserSubscription.isUnsubscribed()) {
            deleteUserSubscription.unsubscribe();
            LogUtil.i("MainApplication", "清理 deleteUserSubscription");
        }
        // Null entries and already-finished subscriptions are skipped. The list is emptied
        // afterwards, so a later pass finds nothing to do.
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        subscriptions.clear();
        // The KNB handler may be null, in which case it is skipped. Passing null to
        // removeCallbacksAndMessages drops every pending callback and message on that handler.
        Handler knbPublishMainHandler = KNBPublishReceiver.mainHandler;
        if (knbPublishMainHandler != null) {
            knbPublishMainHandler.removeCallbacksAndMessages(null);
        }
        // Pending toast posts are dropped first; then the toast currently on screen is cancelled
        // and its shared reference cleared.
        Handler toastMainHandler = ToastUtils.mainHandler;
        toastMainHandler.removeCallbacksAndMessages(null);
        Toast mCurrentToast = ToastUtils.currentToast;
        if (mCurrentToast != null){
            mCurrentToast.cancel();
            ToastUtils.currentToast = null;
        }
    }

    /**
     * Reached from ActionRunnable's default branch, for example two seconds after an
     * account-unregister action. Only the first call does any work, because this class never
     * resets loggingOut, so every later call returns at once.
     */
    public final void logout() {
        // 防止重复跳转
        if (loggingOut) {
            return;
        }

        loggingOut = true;
        // The order is: the IM client call, passport's positive logout, clearing the local login
        // info, and only then starting the conversation screen.
        IMClient.L().b0();

        LoginManager loginManager = LoginManager.INSTANCE;
        UserCenter.getInstance(getAppContext()).positiveLogout();
        loginManager.clearLoginInfo();

        ConversationActivity.startConversationActivity(this);
    }

    /**
     * Requires instance to have been set by attachBaseContext; before that, this throws a
     * NullPointerException. It goes through the override below, so the result is never null once
     * instance is set.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public final void b() {
        // This is the same condition as the stage notification at the end of attachBaseContext. A
        // main process without privacy agreement skips init3 here.
        if (!ProcessUtils.isMainProcess(this) || ColdStartSP.getInstance().isPrivacyAgreed()) {
            init3(false);
        }
    }

    @Override
    public final Context getApplicationContext() {
        // Returns the application itself whenever the base context yields null, which is why init3
        // and getAppContext never receive null.
        Context context = super.getApplicationContext();
        return context == null ? this : context;
    }
}
