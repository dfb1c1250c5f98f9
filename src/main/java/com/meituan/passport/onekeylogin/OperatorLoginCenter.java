/*
 * Sets up one-key operator login: it creates or reuses the operator client through
 * OperatorLoginUtil, runs a prelogin that fetches a masked phone number, and keeps that number,
 * the switch flag and the scene in the single enum instance for later checks. operatorClientInit
 * and initAndPrelogin install a DataChangeCallback on OperatorLoginUtil. When the client reports
 * it is initialized, that callback starts preloginOperator, whose result callback fills
 * securityPhone and sends metrics. initState tracks progress through a chain of states using
 * compare-and-set, and listeners in initListeners hear of init success or failure.
 * isOperatorLoginSupported and queryPhoneNumber read the stored results, the latter also from
 * other processes.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.Config;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportContentProvider;
import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.exception.skyeyemonitor.module.OperatorLoginSwitchMonitor;
import com.meituan.passport.interfaces.OperatorInitListener;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.utils.CollectionUtil;
import com.meituan.passport.utils.CommonUtil;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginDynamicConfigUtil;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.OperatorLoginDialogUtils;
import com.meituan.passport.utils.PreloginSceneHornUtils;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.umc.library.UmcClient;
import com.meituan.umc.library.manager.IMobileManager;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.EasyReadDataFormat;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The single constant INSTANCE holds all state, so every caller shares one phone number, scene,
 * switch and state machine. The fields are public and are written from a worker thread and from
 * operator callbacks.
 */
public enum OperatorLoginCenter {
    INSTANCE;
    /**
     * Masked number from the last prelogin. It is set on success and set to null when a success
     * carries no result. Null or empty means no number yet, which is what lets operatorClientInit,
     * initAndPrelogin and operatorClientInited start a prelogin.
     */
    public String securityPhone;
    /**
     * Operator switch: dataValid sets it true and dataInvalid sets it false. It starts true, so
     * before any switch event only the stored number decides isOperatorLoginSupported.
     */
    public boolean operatorLoginEnabled = true;
    /**
     * Wall-clock millis when the latest prelogin request started; getElapsedSeconds measures it
     * from passport init.
     */
    public long preloginStartTime;
    public OperatorLoginUtil.UMCPhoneResultBean phoneResult;
    /**
     * Scene of the prelogin that set it, written only when no prelogin is in progress; getScene
     * maps null or empty to "-999".
     */
    public String scene;
    /**
     * Created by whichever of operatorClientInit or initAndPrelogin runs first and handed to
     * OperatorLoginUtil.callback; initAndPrelogin replaces it whenever it is given a
     * PreLoginCallback.
     */
    public OperatorLoginUtil.NotifyDataChangeCallback dataChangeCallback;
    /**
     * True from the start of a prelogin request until its onSuccess or onFail. It is volatile
     * because it is read and written on different threads. While it is true, further
     * preloginOperator calls return unless concurrent prelogin is enabled.
     */
    public volatile boolean preloginInProgress;
    /**
     * Listeners for operator client init. notifyOperatorInit synchronizes on this set, and empties
     * it after a success notification so a listener is told of success only once.
     */
    public static final Set<OperatorInitListener> initListeners = new HashSet<>();

    /**
     * States for initState. The normal path is NOTREADY, START, CLIENT_INITED, PRELOGIN_START,
     * PRELOGIN_SUCCEED. A failed prelogin moves PRELOGIN_START to INIT_CLIENT_INIT_FAIL, and a
     * later success still reaches PRELOGIN_SUCCEED from there.
     */
    private static final int INIT_NOTREADY = 1;
    private static final int INIT_START = 4;
    private static final int INIT_CLIENT_INITED = 8;
    private static final int PRELOGIN_START = 16;
    private static final int INIT_CLIENT_INIT_FAIL = 32;
    private static final int PRELOGIN_SUCCEED = 64;
    /**
     * AtomicReference.compareAndSet compares by identity. It matches here because these values are
     * autoboxed from Integer's cache (-128 to 127), so the same constant always yields the same
     * object. Values outside that range would stop matching. A transition whose expected state
     * differs is skipped without error.
     */
    public final AtomicReference<Integer> initState = new AtomicReference<>(INIT_NOTREADY);

    /**
     * Installed as OperatorLoginUtil.callback; its methods update the center, the optional
     * PreLoginCallback and initListeners. All three targets sit behind weak references, and each
     * method checks both the reference and its referent before use.
     */
    public static class DataChangeCallback implements OperatorLoginUtil.NotifyDataChangeCallback {
        @SuppressWarnings("WeakerAccess")
        @Nullable
        public WeakReference<LoginActivity.PreLoginCallback> callbackRef;
        @SuppressWarnings("WeakerAccess")
        @Nullable
        public WeakReference<OperatorLoginCenter> centerRef;
        @SuppressWarnings("WeakerAccess")
        @Nullable
        public WeakReference<Context> contextRef;

        public DataChangeCallback(@NonNull OperatorLoginCenter center,
                                  @Nullable LoginActivity.PreLoginCallback callback,
                                  @NonNull Context context) {
            this.centerRef = new WeakReference<>(center);
            this.contextRef = new WeakReference<>(context);
            this.callbackRef = new WeakReference<>(callback);
        }

        /**
         * Leaves callbackRef null, so events reach only the center and the listeners.
         */
        public DataChangeCallback(@NonNull OperatorLoginCenter center, @NonNull Context context) {
            this.centerRef = new WeakReference<>(center);
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public final void operatorClientInitFail() {
            // Listeners are told of failure and stay registered; the caller's callback fails with
            // -1, and initState is left unchanged.
            notifyOperatorInit(false);
            if (callbackRef != null) {
                LoginActivity.PreLoginCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onFail(-1, "运营商类型获取失败");
                }
            }
        }

        @Override
        public final void operatorClientInitStart() {
            // Moves only from NOTREADY; once the state has progressed, a repeated start leaves it
            // as it is.
            INSTANCE.initState.compareAndSet(INIT_NOTREADY, INIT_START);
        }

        @Override
        public final void operatorClientInited() {
            // Advances only from START; then the listeners are told of success and cleared.
            INSTANCE.initState.compareAndSet(INIT_START, INIT_CLIENT_INITED);
            notifyOperatorInit(true);

            // Starts a prelogin only when no number is stored and the context is still reachable.
            // It uses this callback's PreLoginCallback, which may be null, and the scene
            // "operatorClientInited".
            if (centerRef != null) {
                OperatorLoginCenter center = centerRef.get();
                if (center != null && TextUtils.isEmpty(center.securityPhone)) {
                    if (contextRef != null && contextRef.get() != null) {
                        if (Config.isDebug()) {
                            System.out.println("LoginActivity-->OperatorLoginCenter:operatorClientInited");
                        }
                        LoginActivity.PreLoginCallback callback = null;
                        if (callbackRef != null) {
                            callback = callbackRef.get();
                        }
                        Context context = contextRef.get();
                        // center is the only enum constant, so this re-reads the same field. When
                        // ContextSingleton.context is null the expression is "" and prelogin proceeds.
                        if (TextUtils.isEmpty(ContextSingleton.context == null ? "" : INSTANCE.securityPhone)) {
                            center.preloginOperator(context, "operatorClientInited", callback);
                        }
                    }
                }
            }
        }

        @Override
        public final void dataValid() {
            if (centerRef != null) {
                OperatorLoginCenter center = centerRef.get();
                if (center != null) {
                    // Re-enables operator login and reports the switch opening with the current
                    // number, or the literal "null" when none is stored.
                    center.operatorLoginEnabled = true;

                    String phoneNumber = center.securityPhone;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("phoneNum", TextUtils.isEmpty(phoneNumber) ? "null" : phoneNumber);
                    SkyeyeCenter.reportNormal2(
                            "biz_passport",
                            "passport_operator_login_switch",
                            "passport_operator_switch_open",
                            map);
                }
            }
        }

        @Override
        public final void dataInvalid() {
            if (centerRef != null) {
                OperatorLoginCenter center = centerRef.get();
                if (center != null) {
                    // Disables operator login, so isOperatorLoginSupported returns false even with
                    // a stored number. This report passes 0, while isOperatorLoginSupported passes
                    // 1 for its own report.
                    center.operatorLoginEnabled = false;
                    OperatorLoginSwitchMonitor.reportSwitchClosed(center.securityPhone, 0);
                }
            }
        }
    }

    /**
     * initParam must be a Fragment, a Context or null, because anything else fails the cast. With
     * no resolvable context nothing happens. Otherwise a DataChangeCallback is attached. If the
     * client is not yet initialized, dynamic config is requested and no prelogin starts. If the
     * client is ready and no number is stored, a prelogin starts without a PreLoginCallback.
     */
    public static void operatorClientInit(OperatorLoginCenter center,
                                          @Nullable Object initParam,
                                          String scene) {
        Context context;
        if (initParam instanceof Fragment) {
            context = ((Fragment) initParam).getContext();
        } else {
            context = (Context) initParam;
        }

        if (context != null) {
            if (Config.isDebug()) {
                System.out.println("LoginActivity-->OperatorLoginCenter:operatorClientInit");
            }

            OperatorLoginUtil operatorLoginUtil = OperatorLoginUtil.getInstance(context);
            // Only the first call installs a callback. A later call with another context keeps the
            // earlier one, so that first context is the one operatorClientInited passes to
            // prelogin.
            if (center.dataChangeCallback == null) {
                center.dataChangeCallback = new DataChangeCallback(center, context);
                operatorLoginUtil.callback = center.dataChangeCallback;
            }
            if (!operatorLoginUtil.isOperatorClientInited()) {
                LoganManager.logTagged("OperatorLoginCenter.operatorClientInit",
                        "OperatorClient has not initialized", "");
                // Config is requested only when its data list is empty; an existing list is left
                // as it is.
                if (CollectionUtil.isEmpty(LoginDynamicConfigUtil.getInstance().dataList)) {
                    if (Config.isDebug()) {
                        System.out.println("LoginActivity-->OperatorLoginCenter:data empty");
                    }
                    LoginDynamicConfigUtil.getInstance().requestConfig();
                } else {
                    if (Config.isDebug()) {
                        System.out.println("LoginActivity-->OperatorLoginCenter:data not empty");
                    }
                }
            } else {
                if (TextUtils.isEmpty(center.securityPhone)) {
                    LoganManager.logTagged("OperatorLoginCenter.operatorClientInit",
                            "securityPhone is not null", center.securityPhone);
                    if (Config.isDebug()) {
                        System.out.println("LoginActivity-->OperatorLoginCenter:securityPhone is null");
                    }
                    // With a null callback the result is only stored in the center and reported,
                    // not delivered to a caller.
                    center.preloginOperator(context, scene, null);
                } else {
                    if (Config.isDebug()) {
                        System.out.println("LoginActivity-->OperatorLoginCenter: get phone success!!");
                    }
                }
            }
        }
    }

    /**
     * Whole seconds between passport init and the latest prelogin start, truncated by integer
     * division: init at 1,000 ms and start at 13,500 ms give 12.
     */
    public final long getElapsedSeconds() {
        return (preloginStartTime - UserCenter.getInstance(ContextSingleton.context).getPassportInitTime()) / 1000;
    }

    /**
     * Builds a log string from a code and a message. Three known codes replace msg with fixed
     * text, and any other code keeps msg: code 5 with msg "x" gives "code:5;msg:x". The center
     * argument is not read.
     */
    public static String buildErrorMessage(OperatorLoginCenter center, int code, String msg) {
        String tempText = msg;
        switch (code) {
            case 102101:
                tempText = "无网络";
                break;
            case 103102:
                tempText = "包名/包签名/bundle id错误";
                break;
            case 105302:
                tempText = "AppId不在白名单";
                break;
            default:
                break;
        }
        return "code:" + code + ";" + "msg:" + tempText;
    }

    /**
     * Returns "" when there is no application context, and the stored field, which may be null, in
     * the main process. Elsewhere it queries PassportContentProvider with path code 4 and reads
     * column 0 of the first row. A missing resolver, an empty cursor or a thrown error yields ""
     * or whatever was read before the error.
     */
    public final String queryPhoneNumber() {
        Context context = ContextSingleton.context;
        String phoneNumber = "";
        if (context == null) {
            return "";
        }
        boolean isMainProcess = ProcessUtils.isMainProcess(context);
        if (isMainProcess) {
            return securityPhone;
        }
        // 非主进程通过 ContentProvider 读取主进程中的号码
        String packageName = context.getPackageName();
        Cursor cursor = null;
        LoganManager.logTagged("PassportContentProviderUtils.queryPhoneNo", "", null);
        try {
            Uri uri = PassportContentProvider.getUri(packageName, 4);
            MtContentResolver resolver = Privacy.createContentResolver(context, "com.meituan.passport");
            if (resolver != null) {
                cursor = resolver.query(uri, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    phoneNumber = cursor.getString(0);
                }
            }
            LoganManager.logTagged("PassportContentProviderUtils.queryPhoneNo", "phoneNo:", phoneNumber);
        } catch (Throwable e) {
            // 查询失败时返回已取到的值
        }
        // Closed outside the try, so the cursor is released whether the query succeeded or threw;
        // errors on close are ignored.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                // ignore
            }
        }
        return phoneNumber;
    }

    /**
     * "-999" stands for no scene and is also returned without an application context, so reports
     * always carry a non-empty value.
     */
    public final String getScene() {
        if (ContextSingleton.context == null || TextUtils.isEmpty(scene)) {
            return "-999";
        }
        return scene;
    }

    /**
     * 是否支持运营商一键登录：开关开启且已取到号码
     */
    public final boolean isOperatorLoginSupported() {
        String securityPhone = this.securityPhone;
        boolean hasPhoneNumber = !TextUtils.isEmpty(securityPhone);
        if (Config.isDebug()) {
            System.out.println("LoginActivity-->OperatorLoginCenter:supportChinaMobileLogin"
                    + ":[securityPhone:"
                    + securityPhone
                    + ";hasPhoneNumber:"
                    + hasPhoneNumber);
        }
        LoganManager.logTagged("OperatorLoginCenter.supportOperatorLogin",
                "securityPhone:" + securityPhone, "enableOperatorLogin:" + operatorLoginEnabled);
        if (!operatorLoginEnabled) {
            //开关原因
            OperatorLoginSwitchMonitor.reportSwitchClosed(securityPhone, 1);
        }
        // Both conditions are required: the switch can be closed while a number is stored, and the
        // switch starts open before any prelogin has stored a number.
        return operatorLoginEnabled && hasPhoneNumber;
    }

    /**
     * On success every listener gets onOperatorInitSuccess and the set is emptied. On failure each
     * listener gets onOperatorInitFailed and stays registered, so it also hears a later success.
     * Listener methods run while the set's lock is held.
     */
    public static void notifyOperatorInit(boolean success) {
        synchronized (initListeners) {
            for (OperatorInitListener listener : OperatorLoginCenter.initListeners) {
                if (success) {
                    listener.onOperatorInitSuccess();
                } else {
                    listener.onOperatorInitFailed();
                }
            }
            if (success) {
                OperatorLoginCenter.initListeners.clear();
            }
        }
    }

    /*
     * 在子线程中初始化运营商客户端
     */
    public final void initFromActivity(final FragmentActivity activity) {
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                operatorClientInit(OperatorLoginCenter.this, activity, "FragmentActivityInit");
            }
        };
        // The activity is passed as the init object, so operatorClientInit takes the Context
        // branch with the scene "FragmentActivityInit".
        Jarvis.newThread("passport_china_mobile_login", task).start();
    }

    /**
     * Attaches a DataChangeCallback that carries the caller's PreLoginCallback, then checks the
     * operator type. If the client is not initialized it creates one, and prelogin then starts
     * from operatorClientInited once the client reports it is ready. If the client is ready and no
     * number is stored, prelogin starts at once. If a number is already stored, the callback is
     * not called.
     */
    public final void initAndPrelogin(final Context context, final String scene,
                                      final LoginActivity.PreLoginCallback callback) {
        OperatorLoginUtil operatorLoginUtil = OperatorLoginUtil.getInstance(context);
        // A non-null callback always replaces the existing DataChangeCallback so the latest caller
        // gets the result; a null callback keeps the existing one.
        if (dataChangeCallback == null) {
            dataChangeCallback = new DataChangeCallback(this, callback, context);
        } else if (callback != null) {
            dataChangeCallback = new DataChangeCallback(this, callback, context);
        }
        if (dataChangeCallback != null) {
            operatorLoginUtil.callback = dataChangeCallback;
        }
        String currentOperator = operatorLoginUtil.operatorType;
        // An empty type, or one for which NumberUtils.b with default -1 gives 0 or less, fails the
        // callback with -1 and stops before any client work.
        if (TextUtils.isEmpty(currentOperator) || NumberUtils.b(currentOperator, -1) <= 0) {
            LoganManager.logTagged("OperatorLoginCenter.initAndPrelogin",
                    "currentOperator is ", currentOperator);
            if (callback != null) {
                callback.onFail(-1, "运营商类型获取失败");
            }
            return;
        }
        if (Config.isDebug()) {
            System.out.println("LoginActivity-->OperatorLoginCenter:initAndPrelogin");
        }

        if (!operatorLoginUtil.isOperatorClientInited()) {
            operatorLoginUtil.createOperatorClient(operatorLoginUtil.operatorType);
        } else {
            if (TextUtils.isEmpty(securityPhone)) {
                preloginOperator(context, scene, callback);
            }
        }
    }

    /*
     * operatorClientInit 和 initAndPrelogin 内共有的方法
     */
    public final void preloginOperator(@NonNull final Context context, String scene,
                                       @Nullable final LoginActivity.PreLoginCallback callback) {
        // The steps run in this order: guard against overlapping requests, apply the logged-in
        // frequency limit, mark the request in progress, record the start time and state, then
        // call preLogin with a callback that stores the result and sends reports.
        final OperatorLoginUtil operatorLoginUtil = OperatorLoginUtil.getInstance(context);

        if (!preloginInProgress) {
            LoganManager.logTagged("OperatorLoginCenter.initMobileOperatorLogin",
                    " is: ", "isGetSecurityPhone");
            // The scene is recorded only for a new request; a concurrent request keeps the scene
            // of the one already running.
            this.scene = scene;
        } else {
            // While a prelogin is in progress, another call is dropped without calling its
            // callback unless hornBean.enableConcurrentPrelogin is set.
            if (!PreloginSceneHornUtils.hornBean.enableConcurrentPrelogin) {
                return;
            }
        }

        // freqControlEnable marks a throttled call. operator stays "-999" unless the plugin hook
        // supplies one.
        boolean freqControlEnable = false;
        String operator = "-999";

        // 登录状态下的预取号降频
        if (UserCenter.getInstance(ContextSingleton.context).isLogin()
                && !TextUtils.equals(getScene(), "changeUserList")) {
            CIPStorageCenter storageCenter = CommonUtil.getPassportStorage();
            if (PassportPlugins.getInstance().operatorHook != null) {
                operator = PassportPlugins.getInstance().operatorHook.getOperator();
            }
            // Throttling needs storage and a known operator, and the hornBean frequencies are in
            // hours. For example, operator "1" with mobile_frequency 24 gives 24 × 3,600,000 =
            // 86,400,000 ms, so a logged-in prelogin 10 hours (36,000,000 ms) after the stored one
            // fails with -999. Any other operator keeps the interval at -1 and is never throttled.
            if (storageCenter != null && !TextUtils.equals(operator, "-999")) {
                long freqControlInterval = -1;
                if (TextUtils.equals(operator, "0")) {
                    freqControlInterval = PreloginSceneHornUtils.hornBean.telecom_frequency * 60L * 60 * 1000;
                } else if (TextUtils.equals(operator, "1")) {
                    freqControlInterval = PreloginSceneHornUtils.hornBean.mobile_frequency * 60L * 60 * 1000;
                } else if (TextUtils.equals(operator, "2")) {
                    freqControlInterval = PreloginSceneHornUtils.hornBean.unicom_frequency * 60L * 60 * 1000;
                }
                if (freqControlInterval >= 0) {
                    // -1 means no earlier successful prelogin was stored for this operator, so the
                    // call is not throttled.
                    long lastPreLoginTime = storageCenter.getLong("last_prelogin_time_" + operator, -1);
                    if (lastPreLoginTime != -1 && System.currentTimeMillis() - lastPreLoginTime <= freqControlInterval) {
                        freqControlEnable = true;
                        if (callback != null) {
                            callback.onFail(-999, "登录态预取号降频");
                        }
                    }
                }
            }
            // Reset so that the operator used for the request comes only from the hook read below;
            // without a hook it stays "-999".
            operator = "-999";
        }
        if (freqControlEnable) {
            return;
        }
        if (Config.isDebug()) {
            System.out.println("LoginActivity-->OperatorLoginCenter:start preLogin");
        }

        // Set only after the throttle check, so a throttled call never leaves the flag raised.
        preloginInProgress = true;
        if (PassportPlugins.getInstance().operatorHook != null) {
            operator = PassportPlugins.getInstance().operatorHook.getOperator();
            LoganManager.logTagged("OperatorLoginCenter.initMobileOperatorLogin",
                    "currentOperator is: ", operator);
        }
        preloginStartTime = System.currentTimeMillis();
        // Advances only from CLIENT_INITED; from any other state initState is left as it is.
        initState.compareAndSet(INIT_CLIENT_INITED, PRELOGIN_START);
        // Fixed for this request: it keys the stored last-prelogin time and chooses the report
        // names in both result methods.
        final String finalOperator = operator;

        OperatorLoginUtil.UMCGetPhoneInfoCallback callbackObject
                = new OperatorLoginUtil.UMCGetPhoneInfoCallback() {

            // Per-request start time used for the durations reported on success and failure.
            private long startTime;

            // Used only for the page statistics report, which is skipped if the reference has been
            // cleared.
            private WeakReference<Object> contextRef;

            {
                startTime = System.currentTimeMillis();
                contextRef = new WeakReference<>(context);
            }

            @Override
            public final void onSuccess(@Nullable OperatorLoginUtil.UMCPhoneResultBean result) {
                // Moves PRELOGIN_START or INIT_CLIENT_INIT_FAIL to PRELOGIN_SUCCEED; from any
                // other state nothing changes.
                if (!initState.compareAndSet(PRELOGIN_START, PRELOGIN_SUCCEED)) {
                    initState.compareAndSet(INIT_CLIENT_INIT_FAIL, PRELOGIN_SUCCEED);
                }
                preloginInProgress = false;
                if (Config.isDebug()) {
                    System.out.println("LoginActivity-->OperatorLoginCenter:initChinaMobileLogin:onSuccess:"
                            + result);
                }
                // A non-null result stores the number and records the success time used for
                // throttling, except in the changeUserList scene, which is also exempt from
                // throttling. A null result clears any earlier number and phone result.
                if (result != null) {
                    CIPStorageCenter storageCenter = CommonUtil.getPassportStorage();
                    if (storageCenter != null && !TextUtils.equals(getScene(), "changeUserList")) {
                        storageCenter.setLong("last_prelogin_time_" + finalOperator, System.currentTimeMillis());
                    }
                    securityPhone = result.securityPhone;
                    phoneResult = result;
                    operatorLoginUtil.saveSimMaskMobile(securityPhone);

                    if (UserCenter.getInstance(context).isLogin()) {
                        LoginFunnelManager.getInstance();
                        HashMap<String, Object> funnelMap = new HashMap<>();
                        String dateTitle = new EasyReadDataFormat.SyncSimpleDateFormat("yyyyMMdd").format(new Date());
                        long userId = UserCenter.getInstance(context).getUserId();
                        String maskMobile = StorageUtil.getSharedValue(ContextSingleton.context,
                                "Channel.Account.SIMMaskMobile");
                        funnelMap.put("date_title", dateTitle);
                        funnelMap.put("user_id", userId);
                        funnelMap.put("num", maskMobile);
                        // Utils.md5 over the date, the user id and the stored mask plus a fixed
                        // suffix, upper-cased; an empty hash is sent as "".
                        String sign = Utils.md5(dateTitle + userId + maskMobile + "YOUR_SNUM_SALT");
                        funnelMap.put("snum", TextUtils.isEmpty(sign) ? "" : sign.toUpperCase());
                        StatisticsUtils.reportModelViewWithParams(context, "b_group_vfga1d64_mv",
                                "c_group_skbzbulg", funnelMap);
                    }
                } else {
                    securityPhone = null;
                    phoneResult = null;
                }
                LoganManager.logTagged("OperatorLoginCenter.initMobileOperatorLogin prelogin succeed",
                        "phone number is:" + (result != null ? result.securityPhone : "null"), "");
                if (callback != null && result != null) {
                    callback.onSuccess(result.securityPhone);
                }
                // result is 1 here and 0 in onFail. The page report carries the scene as pageinfo
                // here but as sceneType in onFail.
                boolean isLogin = UserCenter.getInstance(context).isLogin();
                HashMap<String, Object> map = new HashMap<>();
                int resultCode = 1;
                map.put("result", resultCode);
                map.put("time", System.currentTimeMillis() - startTime);
                map.put("operator_type", finalOperator);
                map.put("loginStatus", isLogin ? 1 : 0);
                map.put("pageinfo", getScene());
                map.put("start_time", getElapsedSeconds());
                MetricsUtil.reportGetPhoneProcess(true, finalOperator, getScene(), isLogin);
                Object reportContext = contextRef.get();
                if (reportContext != null) {
                    StatisticsUtils.reportModelViewWithParams(
                            reportContext,
                            "b_ty4b3sye",
                            "c_lfb1eao8",
                            map);
                }
                MetricsUtil.reportPreloginCostTime(finalOperator, System.currentTimeMillis() - startTime, true);
                HashMap<String, Object> metricMap = new HashMap<>();
                metricMap.put("operator", OperatorLoginDialogUtils.getOperatorName(finalOperator));
                metricMap.put("haveShownPage", MetricsUtil.describeShownPageTypes(MetricsUtil.pageTypeMask));
                // The reported value is the time in milliseconds from passport init to this
                // success.
                MetricsUtil.reportEvent("passportPreloginSuccessFinishTime", metricMap,
                        System.currentTimeMillis() - UserCenter.getInstance(ContextSingleton.context).getPassportInitTime(),
                        metricMap);

                // The operator code picks the success report, matching the hornBean frequency
                // fields above: "1" mobile, "0" telecom, "2" unicom. Any other code, such as
                // "-999", reports nothing here.
                if (TextUtils.equals("1", finalOperator)) {
                    SkyeyeCenter.reportNormal2(
                            "biz_passport",
                            "chinamobile_login_get_mobile",
                            "chinamobile_login_get_mobile_success",
                            null);
                } else if (TextUtils.equals("0", finalOperator)) {
                    SkyeyeCenter.reportNormal2(
                            "biz_passport",
                            "chinatelecom_login_get_mobile",
                            "chinatelecom_login_get_mobile_success",
                            null);
                } else if (TextUtils.equals("2", finalOperator)) {
                    SkyeyeCenter.reportNormal2(
                            "biz_passport",
                            "newchinaunicom_login_get_mobile",
                            "chinaunicom_login_get_mobile_success",
                            null);
                }
            }

            @Override
            public final void onFail(int code, String msg) {
                // Only a request that set PRELOGIN_START moves to INIT_CLIENT_INIT_FAIL.
                // securityPhone is not touched, so a number from an earlier success survives a
                // failed retry.
                initState.compareAndSet(PRELOGIN_START, INIT_CLIENT_INIT_FAIL);
                preloginInProgress = false;

                if (Config.isDebug()) {
                    System.out.println("LoginActivity-->OperatorLoginCenter:initChinaMobileLogin:onFail:"
                            + buildErrorMessage(OperatorLoginCenter.this, code, msg));
                }
                if (callback != null) {
                    callback.onFail(code, msg);
                }
                boolean isLogin = UserCenter.getInstance(context).isLogin();
                HashMap<String, Object> map = new HashMap<>();
                int result = 0;
                map.put("result", result);
                map.put("time", System.currentTimeMillis() - startTime);
                map.put("operator_type", finalOperator);
                map.put("loginStatus", isLogin ? 1 : 0);
                map.put("sceneType", getScene());
                map.put("start_time", getElapsedSeconds());
                MetricsUtil.reportGetPhoneProcess(false, finalOperator, getScene(), isLogin);
                Object reportContext = contextRef.get();
                if (reportContext != null) {
                    StatisticsUtils.reportModelViewWithParams(
                            reportContext,
                            "b_ty4b3sye",
                            "c_lfb1eao8",
                            map);
                }
                // Replaced on every failure, so it holds only the latest code, message and
                // operator.
                LoginUtils.preloginFailInfo = new HashMap<>();
                LoginUtils.preloginFailInfo.put("code", code);
                LoginUtils.preloginFailInfo.put("message", msg);
                LoginUtils.preloginFailInfo.put("type", finalOperator);
                MetricsUtil.reportPreloginCostTime(finalOperator, System.currentTimeMillis() - startTime, false);
                UserCenter userCenter = UserCenter.getInstance(context);
                HashMap<String, Object> target = new HashMap<>();
                target.put("code", code);
                target.put("message", msg);
                target.put("getPhoneScene", getScene());
                target.put("beginGetPhoneNumTime", getElapsedSeconds());

                // Exception reports go out only for the three known operator codes, the same ones
                // used by the success reports.
                if (TextUtils.equals("1", finalOperator)) {
                    ExceptionReporter.report("chinamobile_login_get_mobile",
                            "chinamobile_login_get_mobile_failed", "预取号失败", target);
                } else if (TextUtils.equals("0", finalOperator)) {
                    ExceptionReporter.report("chinatelecom_login_get_mobile",
                            "chinatelecom_login_get_mobile_failed", "电信一键登录预取号失败", target);
                } else if (TextUtils.equals("2", finalOperator)) {
                    ExceptionReporter.report("newchinaunicom_login_get_mobile",
                            "chinaunicom_login_get_mobile_failed", "联通一键登录预取号失败", target);
                }
                LoganManager.logTagged("OperatorLoginCenter.initMobileOperatorLogin",
                        "prelogin fail", buildErrorMessage(OperatorLoginCenter.this, code, msg));
            }
        };

        UmcClient umcClient = operatorLoginUtil.umcClient;
        // Without a client the failure path runs at once with -1000, which clears
        // preloginInProgress and updates the state.
        if (umcClient == null) {
            if (Config.isDebug()) {
                System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient not init");
            }
            callbackObject.onFail(-1000, "缺失的返回数据");
        } else {
            // Wraps the result callback in an OperatorLoginUtil$1 listener. If preLogin throws,
            // the listener's onFail receives -1000 with the exception message appended.
            OperatorLoginUtil$1 preLoginListener = new OperatorLoginUtil$1(operatorLoginUtil, callbackObject);
            IMobileManager mobileManager = umcClient.mobileManager;
            if (mobileManager != null) {
                try {
                    mobileManager.preLogin(umcClient.appId, umcClient.appKey, preLoginListener);
                } catch (Throwable throwable) {
                    preLoginListener.onFail(-1000, "缺失的返回数据, throwable = " + throwable.getMessage());
                }
            } else {
                callbackObject.onFail(-1000, "缺失的返回数据");
            }
        }
    }

    /**
     * Calls operatorClientInit with the scene "FragmentInit" and with no center or init object.
     */
    static class FragmentInitTask implements Runnable {
        @Override
        public final void run() {
            OperatorLoginCenter.operatorClientInit(null, null, "FragmentInit");
        }
    }
}
