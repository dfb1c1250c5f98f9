/*
 * Fetches two remote payment configuration groups through Horn and copies them into one shared
 * PayHornConfigBean. getInstance lazily builds the single service, and registerHornCallbacks must
 * then run to register both callbacks with an environment map. The stable callback fills URLs,
 * CFCA ids, GM encryption and per-request settings. The flexible callback fills feature switches,
 * the Shark lists and the cached finance flag. Each callback reports the raw payload first and
 * ignores it when Horn says the config is disabled.
 */
package com.meituan.android.paybase.downgrading;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.net.interceptor.PayRequestConfig;
import com.meituan.android.paybase.utils.CashierRepeatDownGradeSwitchManager;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.StorageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHornConfigService {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    public static volatile PayHornConfigService instance;

    /**
     * Both callbacks change this object in place, so readers see updates through this one
     * reference.
     */
    public PayHornConfigBean payHornConfigBean = new PayHornConfigBean();

    /**
     * Each nested section has its own failure handling, so one bad section leaves the others
     * applied. Only an unparseable top-level payload skips everything, and that failure is
     * reported.
     */
    public HornCallback stableCallback = (enable, jsonStr) -> {
        LoganUtils.reportHornConfig("pay_stable_config", enable, jsonStr);
        if (enable) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                try {
                    // The section is read as text and parsed again. When the key is missing,
                    // optString gives an empty string, which throws here, turns the notice off and
                    // leaves the earlier URL.
                    JSONObject safeKeyNoticeObject = new JSONObject(jsonObject.optString("safe_key_notice_info"));
                    payHornConfigBean.safeKeyNoticeShow = safeKeyNoticeObject.optBoolean("show");
                    payHornConfigBean.safeKeyNoticeUrl = safeKeyNoticeObject.optString("url");
                } catch (JSONException e) {
                    payHornConfigBean.safeKeyNoticeShow = false;
                    LoganUtils.reportCommonException("PayCashierHornConfigBean_setSafeKeyNotice", e.getMessage(), null);
                }
                payHornConfigBean.cashierRouterParamsRule = jsonObject.optString("cashier_router_params_rule");
                payHornConfigBean.weekpayConfirmUrl = jsonObject.optString("weekpay_confirm_url");
                payHornConfigBean.setCfcaId(jsonObject.optString("cfca_id"));
                payHornConfigBean.setGmEncryptConfig(jsonObject.optString("gm_encrypt_config"));
                String payRequestConfigString = jsonObject.optString("pay_request_config");
                // A Gson failure stores an empty map rather than keeping the previous one.
                try {
                    payHornConfigBean.payRequestConfig = GsonProvider.getGson().fromJson(payRequestConfigString, new TypeToken<Map<String, PayRequestConfig>>() {
                    }.getType());
                } catch (Exception e) {
                    payHornConfigBean.payRequestConfig = new HashMap<>();
                }
            } catch (Exception e) {
                LoganUtils.reportCommonException("PayCashierHornConfigService_stableConfigCallback", e.getMessage(), null);
            }
        }
    };

    /**
     * Keys read with a true default keep their feature on when absent, and the rest turn off when
     * absent. For example, a payload of {} sets routeInfoSaveSwitch true but
     * androidPayThreadSwitch false.
     */
    public HornCallback flexibleCallback = (enable, jsonStr) -> {
        LoganUtils.reportHornConfig("pay_flexible_config", enable, jsonStr);
        if (enable) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                boolean newFinanceOptStatus = jsonObject.optBoolean("finance_boot_optimize");
                final Boolean oldFinanceOptStatus = PayHornConfigBean.financeBootOptimize;
                //更新到缓存
                try {
                    // The new finance flag is only persisted, to be read later by
                    // PayHornConfigBean's static initializer. A storage failure is printed, and
                    // the remaining fields are still applied.
                    StorageUtils.getStorage("jinrong_pay_horn_cache").setBoolean("finance_boot_optimize", newFinanceOptStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                payHornConfigBean.hybridHalfCashierAsyncLoadingFingerprintSwitch = jsonObject.optBoolean("hybrid_halfcashier_asyncloading_fingerprint_switch", true);
                payHornConfigBean.routeInfoSaveSwitch = jsonObject.optBoolean("route_info_save_switch", true);
                payHornConfigBean.hwNotDrawPointSwitch = jsonObject.optBoolean("hw_not_draw_point_switch", true);

                payHornConfigBean.androidPayThreadSwitch = jsonObject.optBoolean("android_pay_thread_switch");
                payHornConfigBean.payRequestUtilsInstanceSwitch = jsonObject.optBoolean("payrequestutils_instance_switch");
                boolean userNewCashierCallbackSwitch = jsonObject.optBoolean("use_new_cashier_callback", true);
                // The first payload that reaches this point while the switch is null sets it to
                // the inverse of use_new_cashier_callback. With the key absent it becomes false,
                // and later payloads leave it unchanged while it is non-null.
                if (CashierRepeatDownGradeSwitchManager.downGradeSwitch == null) {
                    CashierRepeatDownGradeSwitchManager.downGradeSwitch = !userNewCashierCallbackSwitch;
                }
                payHornConfigBean.androidRouterBackEnabled = jsonObject.optBoolean("android_router_back_enabled");

                payHornConfigBean.androidBugfixParams = jsonObject.optBoolean("android_bugfix_params", true);
                payHornConfigBean.samsungFoldSwitch = jsonObject.optBoolean("samsung_fold_switch");
                payHornConfigBean.openCardPayParamsSwitch = jsonObject.optBoolean("open_cardpayparams_switch", true);
                payHornConfigBean.discountMonitorSwitch = jsonObject.optBoolean("discount_monitor_switch");
                jsonObject.optBoolean("use_pay_router_for_promotion");
                payHornConfigBean.usePayRouterForSignPay = jsonObject.optBoolean("use_pay_router_for_sign_pay");

                payHornConfigBean.androidResetGoogleFingerprintLocked = jsonObject.optBoolean("android_reset_google_fingerprint_locked", true);
                payHornConfigBean.forceUsingOriginTte = jsonObject.optBoolean("force_using_origin_tte");

                payHornConfigBean.androidOptimizeExperience = jsonObject.optBoolean("android_optimize_experience", true);
                payHornConfigBean.showDelayPayLoading = jsonObject.optBoolean("show_delay_pay_loading", true);

                payHornConfigBean.enableOldWechatPayScore = jsonObject.optBoolean("enable_old_wechat_pay_score", false);

                // shark
                payHornConfigBean.setSharkWhiteConfig(jsonObject.optString("shark_white_config"));
                // If a Shark section is absent, optString yields an empty string and the setter
                // takes its failure path. For the blacklist that means Shark requests off, an
                // empty list and an error report.
                payHornConfigBean.setSharkBlackConfig(jsonObject.optString("shark_black_config"));

                //是否打开新版releaseprocess
                payHornConfigBean.enableHybridReleaseProcessV2 = jsonObject.optBoolean("enable_hybrid_release_process_v2", false);
            } catch (Exception e) {
                LoganUtils.reportCommonException("PayCashierHornConfigService_flexibleConfigCallback", e.getMessage(), null);
            }
        }
    };

    /**
     * The constructor does no work; the bean and both callbacks come from field initializers,
     * which run before it.
     */
    @MTPaySuppressFBWarnings("UR_UNINIT_READ")
    public PayHornConfigService() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a service.
     */
    public static PayHornConfigService getInstance() {
        if (instance == null) {
            synchronized (PayHornConfigService.class) {
                if (instance == null) {
                    instance = new PayHornConfigService();
                }
            }
        }
        return instance;
    }

    /**
     * The callbacks receive config only after this registration. Both keys share one environment
     * map holding a fixed SDK version string and the provider's user id, city id and channel.
     */
    public final void registerHornCallbacks() {
        HashMap<String, Object> envMap = new HashMap<>();
        PayBaseConfig.getProvider().getPayVersion();
        envMap.put("pay_sdk_version", "13.1.5");
        envMap.put("user_id", PayBaseConfig.getProvider().getUserId());
        envMap.put("city", PayBaseConfig.getProvider().getCityId());
        envMap.put("channel", PayBaseConfig.getProvider().getChannel());
        Horn.register("pay_stable_config", stableCallback, envMap);
        Horn.register("pay_flexible_config", flexibleCallback, envMap);
    }
}
