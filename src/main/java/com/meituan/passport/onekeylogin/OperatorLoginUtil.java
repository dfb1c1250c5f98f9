/*
 * Holds the process-wide operator SDK client. It detects the SIM operator once, builds a UmcClient
 * with the app id and key from the matching plugin hook, and obtains login tokens through that
 * client. getInstance hands out one shared instance. operatorSwitchCallback receives the remote
 * switch config and calls createOperatorClient for the detected operator when its switch is on.
 * Progress is reported to the NotifyDataChangeCallback in callback, which must be set beforehand
 * to receive it. login needs umcClient to exist; for type "3" it first tries the cached pre-login
 * result held by OperatorLoginCenter.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.Config;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.interfaces.UMCLoginCallback;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.OperatorSwitchCallback;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.TelecomOperatorHook;
import com.meituan.passport.plugins.UnicomOperatorHookV2;
import com.meituan.passport.pojo.LoginConfigResult;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.Utils;
import com.meituan.umc.library.UmcClient;
import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.manager.CuccManagerV2;
import com.meituan.umc.library.manager.IMobileManager;
import com.network.impl.h;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Map;

/**
 * 运营商一键登录工具类
 */
public final class OperatorLoginUtil {
    /**
     * Created lazily by getInstance from the first context passed in; contexts passed on later
     * calls are ignored.
     */
    public static OperatorLoginUtil instance;
    //运营商类型是否已获取
    public static boolean initialized = false;
    /**
     * Null until createOperatorClient builds it: directly for types "1" and "3", or on a
     * background thread for "2". login and isOperatorClientInited both depend on it.
     */
    public UmcClient umcClient;
    public NotifyDataChangeCallback callback;
    // 联通 SDK 初始化时传入的开关
    public boolean cuccEnabled;
    public boolean isAuth;
    /**
     * Nothing happens on a null result or null switch data. If all three switches are off,
     * dataInvalid is reported. Otherwise only the switch for the detected operatorType matters: on
     * builds the client and reports dataValid, off reports dataInvalid. An operatorType other than
     * "1", "2" or "3", including null, reports nothing.
     */
    public OperatorSwitchCallback operatorSwitchCallback = new OperatorSwitchCallback() {
        @Override
        public void onSucceed(LoginConfigResult result) {
            if (result == null) {
                return;
            }
            LoginConfigResult.OperatorSwitchData operatorSwitchData = result.operatorSwitchData;
            if (operatorSwitchData == null) {
                return;
            }
            if (!operatorSwitchData.mobileOperatoeOpen && !operatorSwitchData.telecomOperatorOpen
                    && !operatorSwitchData.unicomOperatorOpen) {
                if (callback != null) {
                    callback.dataInvalid();
                }
                LoganManager.logTagged("OperatorLoginUtil.initOperatorSwitch", "switches are closed", "");
            } else if (TextUtils.equals(operatorType, "1")) {
                if (operatorSwitchData.mobileOperatoeOpen) {
                    createOperatorClient("1");
                    if (callback != null) {
                        callback.dataValid();
                    }
                } else {
                    if (callback != null) {
                        callback.dataInvalid();
                    }
                    LoganManager.logTagged("OperatorLoginUtil.initOperatorSwitch",
                            "current operator is Mobile but switch is closed", "");
                }
            } else if (TextUtils.equals(operatorType, "3")) {
                if (operatorSwitchData.telecomOperatorOpen) {
                    createOperatorClient("3");
                    if (callback != null) {
                        callback.dataValid();
                    }
                } else {
                    if (callback != null) {
                        callback.dataInvalid();
                    }
                    LoganManager.logTagged("OperatorLoginUtil.initOperatorSwitch",
                            "current operator is DianXin but switch is closed", "");
                }
            } else if (TextUtils.equals(operatorType, "2")) {
                if (operatorSwitchData.unicomOperatorOpen) {
                    createOperatorClient("2");
                    if (callback != null) {
                        callback.dataValid();
                    }
                } else {
                    if (callback != null) {
                        callback.dataInvalid();
                    }
                    LoganManager.logTagged("OperatorLoginUtil.initOperatorSwitch",
                            "current operator is Unicom but switch is closed", "");
                }
            }
        }

        // The failure callback and the two-argument success variant are ignored, so neither builds
        // a client nor notifies callback.
        @Override
        public void onFailed(Throwable e) {
        }

        @Override
        public void onSucceed(LoginConfigResult result, boolean z) {
        }
    };
    public Context context;
    /**
     * Operator code returned by UmcClient.getOperator; the branches in this class treat "1", "2"
     * and "3" as the supported operators. It is set only by the first construction in the process.
     */
    public String operatorType;

    /**
     * Keeps the application context. If the context or its application context is null, the
     * constructor returns early and leaves context null, so createOperatorClient later ends in
     * operatorClientInitFail. The static initialized flag lets only the first instance query the
     * operator type.
     */
    public OperatorLoginUtil(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        this.context = context.getApplicationContext();
        if (!initialized) {
            operatorType = new UmcClient().getOperator(context.getApplicationContext());
            LoganManager.logTagged("OperatorLoginUtil.initOperatorType", "currentOperator is ", operatorType);
            initialized = true;
        }
    }

    public static OperatorLoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new OperatorLoginUtil(context);
        }
        return instance;
    }

    /**
     * Reports operatorClientInited when umcClient exists and operatorClientInitFail when it does
     * not; with no callback set, neither is sent. When the client was built by CreateClientTask,
     * this runs on that background thread.
     */
    public final void initOperatorClient() {
        if (Config.isDebug())
            System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient init success");
        if (umcClient != null && this.callback != null) {
            this.callback.operatorClientInited();
            LoganManager.logTagged("OperatorLoginUtil.initOperatorClient", "operatorClient has initialized", "");
        } else {
            if (umcClient == null && this.callback != null) {
                this.callback.operatorClientInitFail();
                LoganManager.logTagged("OperatorLoginUtil.initOperatorClient", "operatorClient init fail", "");
            }
        }
    }

    /**
     * Looks up the plugin hook for type "1", "2" or "3" and stores it in
     * PassportPlugins.operatorHook, which handleLoginFailed later reads for the operator name. An
     * unknown type, a missing hook, an empty id or key, or a null context ends in
     * operatorClientInitFail before operatorClientInitStart is ever sent.
     */
    public final void createOperatorClient(String type) {
        String appId = null;
        String appKey = null;
        boolean isSyncCreateUmcClient = false;
        OperatorHook operatorHook = null;
        switch (type) {
            case "1":
                isSyncCreateUmcClient = true;
                operatorHook = PassportPlugins.getInstance().getMobileOperatorHook();
                if (operatorHook != null) {
                    appId = operatorHook.getAppId();
                    appKey = operatorHook.getAppKey();
                }
                break;
            case "2":
                isSyncCreateUmcClient = false;
                operatorHook = (UnicomOperatorHookV2) PassportPlugins.getInstance().unicomOperatorHook;
                if (operatorHook != null) {
                    appId = operatorHook.getAppId();
                    appKey = operatorHook.getAppKey();
                }

                break;
            case "3":
                isSyncCreateUmcClient = true;
                operatorHook = (TelecomOperatorHook) PassportPlugins.getInstance().telecomOperatorHook;
                if (operatorHook != null) {
                    appId = operatorHook.getAppId();
                    appKey = operatorHook.getAppKey();
                }
                break;
        }

        // A present key is logged as ***; only an empty or null key is logged as it is.
        LoganManager.logTagged("OperatorLoginUtil.initOperatorClient", "parameter's value: ",
                "appId:" + appId + ", appKey" + (TextUtils.isEmpty(appKey) ? appKey : "***"));
        if (Config.isDebug())
            System.out.println("LoginActivity-->OperatorLoginUtil,appId:" + appId + ", appKey"
                    + (TextUtils.isEmpty(appKey) ? appKey : "***"));

        if (operatorHook != null) {
            PassportPlugins.getInstance().operatorHook = operatorHook;
            LoganManager.logTagged("OperatorLoginUtil.initOperatorClient", "parameter's value: ",
                    "operatorHook:" + operatorHook.getClass());
        }
        // The hook has already been published above, even when this check then fails.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || context == null) {
            if (this.callback != null) {
                this.callback.operatorClientInitFail();
            }
            return;
        }

        if (this.callback != null) {
            this.callback.operatorClientInitStart();
        }

        // 联通异步创建，其余同步创建
        if (isSyncCreateUmcClient) {
            // An existing client is reused, but initOperatorClient still runs below, so every call
            // on the sync path reports operatorClientInited again.
            if (umcClient == null) {
                UmcClient.Builder builder = new UmcClient.Builder();
                builder.context = this.context;
                builder.appKey = appKey;
                builder.appId = appId;
                builder.debug = false;
                builder.timeout = 5000;
                umcClient = builder.build();
                LoganManager.logTagged("OperatorLoginUtil.createOperatorClient", "create operatorClient 同步", "");
            }
        } else {
            if (umcClient == null) {
                // CreateClientTask builds the client and calls initOperatorClient itself, so this
                // method returns before umcClient is set.
                Jarvis.newThread("createOperatorClient.operatorClientNew",
                        new CreateClientTask(this, appId, appKey)).start();
            } else {
                initOperatorClient();
            }
        }


        if (isSyncCreateUmcClient) {
            initOperatorClient();
        }
    }

    /**
     * With no client, it returns without ever calling callback. Cached tokens are handed out once
     * and then cleared. Otherwise the SDK is asked for tokens, and any exception it throws is
     * turned into onFail(-1000, ...).
     */
    public final void login(UMCLoginCallback callback) {
        if (this.umcClient == null) {
            if (Config.isDebug()) {
                System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient not init");
            }
            return;
        }
        // 电信优先使用预取号缓存的结果
        if (TextUtils.equals(this.operatorType, "3") && callback != null) {
            OperatorLoginCenter center = OperatorLoginCenter.INSTANCE;
            UMCPhoneResultBean cachedResult = center.phoneResult;
            // The cache is used only if it was taken for the same masked phone the center now
            // holds, both tokens are non-empty, and the adjusted expiry from the pre-login
            // callback is still in the future. When ContextSingleton.context is null, the phone is
            // compared against "".
            if (cachedResult != null
                    && TextUtils.equals(cachedResult.securityPhone, ContextSingleton.context == null ? "" : center.securityPhone)
                    && !TextUtils.isEmpty(cachedResult.accessToken) && !TextUtils.isEmpty(cachedResult.operatorToken)
                    && cachedResult.expiredTime > System.currentTimeMillis()) {
                UMCLoginCallback.UMCLoginResultBean resultBean = new UMCLoginCallback.UMCLoginResultBean();
                resultBean.accessToken = cachedResult.accessToken;
                resultBean.operatorToken = cachedResult.operatorToken;
                callback.onSuccess(resultBean);
                if (Config.isDebug()) {
                    System.out.println("LoginActivity-->OperatorLoginUtil,cache UMCLoginResultBean = "
                            + resultBean.toString());
                }
                // Clearing the cache makes each prefetched token pair good for a single login.
                center.phoneResult = null;
                return;
            }
        }
        if (Config.isDebug()) {
            System.out.println("LoginActivity-->OperatorLoginUtil,not use cache UMCLoginResultBean");
        }
        // The "发起" metric is counted before the SDK call, and success is counted in
        // SdkLoginCallback. With a null mobileManager nothing is called and the callback never
        // fires.
        Map<String, Object> tags = MetricsUtil.buildLoginParams();
        tags.put("state", "发起");
        MetricsUtil.reportEvent("biz_passport_get_operator_token", tags, 1.0, tags);
        UmcClient client = this.umcClient;
        SdkLoginCallback loginCallback = new SdkLoginCallback(callback);
        IMobileManager mobileManager = client.mobileManager;
        if (mobileManager != null) {
            try {
                mobileManager.login(client.appId, client.appKey, loginCallback);
            } catch (Throwable e) {
                loginCallback.onFail(-1000, new StringBuilder("缺失的返回数据, throwable = ").append(e.getMessage()).toString());
            }
        }
    }

    /**
     * Stores the masked SIM number after Utils.encode and upper-casing. A null input stores
     * nothing, while a null encode result stores an empty string under the same key.
     */
    public final void saveSimMaskMobile(String simMaskMobile) {
        if (simMaskMobile == null) {
            return;
        }
        String encodedMobile = Utils.encode(simMaskMobile);
        if (encodedMobile != null)
            encodedMobile = encodedMobile.toUpperCase();
        else
            encodedMobile = "";
        StorageUtil.putSharedValue(this.context, "Channel.Account.SIMMaskMobile", encodedMobile, 0);
    }


    /**
     * Maps an operator code to a report label. "1", "2" and "0" have labels; null gives "-999";
     * any other code, including "3", gives an empty string.
     */
    public final String getOperatorName(String operatorType) {
        if (operatorType == null) {
            return "-999";
        }
        switch (operatorType) {
            case "1":
                return "china_mobile";
            case "2":
                return "china_unicom";
            case "0":
                return "china_tele";
            default:
                return "";
        }
    }

    public final boolean isOperatorClientInited() {
        if (umcClient != null) {
            return true;

        } else {
            return false;
        }

    }

    /**
     * Pre-login result cached for type "3"; expiredTime is an absolute time in ms based on
     * System.currentTimeMillis.
     */
    public static class UMCPhoneResultBean {
        public String securityPhone;
        public String accessToken;
        public long expiredTime;
        public String operatorToken;

        /**
         * operatorToken is left out of this text, unlike the other fields.
         */
        @Override
        public final String toString() {
            return "UMCPhoneResultBean{securityphone='" + securityPhone + '\''
                    + ", accessToken='" + accessToken + '\''
                    + ", expiredTime=" + expiredTime + '}';
        }
    }

    public interface UMCGetPhoneInfoCallback {
        void onFail(int code, String message);

        void onSuccess(UMCPhoneResultBean result);
    }

    public interface NotifyDataChangeCallback {
        void dataValid();

        void dataInvalid();

        void operatorClientInitStart();

        void operatorClientInitFail();

        void operatorClientInited();
    }

    /**
     * Adapts the SDK login callback to UMCLoginCallback. Only success adds the "成功" metric, and it
     * is reported even when callback is null; failures are just forwarded.
     */
    static class SdkLoginCallback implements ILoginCallback {
        public final UMCLoginCallback callback;

        @Override
        public void onFail(int i, String errorMsg) {
            if (this.callback != null) {
                this.callback.onFail(i, errorMsg);
            }
        }

        @Override
        public void onSuccess(UMCLoginInfo info) {
            if (this.callback != null) {
                UMCLoginCallback.UMCLoginResultBean resultBean = new UMCLoginCallback.UMCLoginResultBean();
                // A null info still produces onSuccess, with an empty result bean.
                if (info != null) {
                    resultBean.accessToken = info.accessToken;
                    resultBean.operatorToken = info.operatorToken;
                    resultBean.authType = info.authType;
                    resultBean.authDescription = info.authDescription;
                }
                this.callback.onSuccess(resultBean);
            }
            Map<String, Object> tags = MetricsUtil.buildLoginParams();
            tags.put("state", "成功");
            MetricsUtil.reportEvent("biz_passport_get_operator_token", tags, 1.0, tags);
        }

        public SdkLoginCallback(UMCLoginCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Runs on the thread started by createOperatorClient. It builds the client with the same
     * settings as the sync path and stores it in util.umcClient. It then notifies through
     * initOperatorClient on this same thread.
     */
    static class CreateClientTask implements Runnable {
        public final OperatorLoginUtil util;
        public final String appId;
        public final String appKey;

        @Override
        public void run() {
            UmcClient.Builder builder = new UmcClient.Builder();
            builder.context = this.util.context;
            builder.appKey = appKey;
            builder.appId = appId;
            builder.debug = false;
            builder.timeout = 5000;
            this.util.umcClient = builder.build();
            IMobileManager mobileManager = this.util.umcClient.mobileManager;
            // 联通通道时将开关传给联通 SDK
            if (mobileManager instanceof CuccManagerV2) {
                h.f(this.util.cuccEnabled);
            }
            this.util.initOperatorClient();
            LoganManager.logTagged("OperatorLoginUtil.createOperatorClient", "create operatorClient 异步", "");
        }

        public CreateClientTask(final OperatorLoginUtil util, String appId, String appKey) {

            this.util = util;
            this.appId = appId;
            this.appKey = appKey;
        }
    }
}
