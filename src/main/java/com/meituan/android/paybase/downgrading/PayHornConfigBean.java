/*
 * Holds payment configuration delivered as remote config JSON, plus two process-wide static flags.
 * PayHornConfigService creates one instance and fills its fields from two callbacks. Those
 * callbacks call the string-taking setters here for nested JSON objects that arrive as text. Each
 * setter parses its own JSON and, on malformed input, writes fallback values and reports the error
 * instead of throwing. A static initializer loads financeBootOptimize from local storage once,
 * when the class is first loaded.
 */
package com.meituan.android.paybase.downgrading;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paybase.net.interceptor.PayRequestConfig;
import com.meituan.android.paybase.utils.Base64;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.StorageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayHornConfigBean implements Serializable {

    private static final long serialVersionUID = 8997018580215686320L;

    public String safeKeyNoticeUrl;

    public String cashierRouterParamsRule;

    public String weekpayConfirmUrl;

    public String cfcaAppId;

    public String cfcaOrgId;

    /**
     * 配置payrequest bugfix相关配置信息
     */
    public boolean androidBugfixParams = true;

    /**
     * 是否展示安全键盘弹窗
     */
    public boolean safeKeyNoticeShow = false;

    /**
     * 路由信息保存开关
     **/
    public boolean routeInfoSaveSwitch = true;

    public boolean hwNotDrawPointSwitch = true;

    /**
     * 半屏收银台异步加载指纹开关
     */
    public boolean hybridHalfCashierAsyncLoadingFingerprintSwitch = true;

    public boolean androidPayThreadSwitch;

    /**
     * PayRequestUtils单例模式开关
     */
    public boolean payRequestUtilsInstanceSwitch;

    public boolean androidRouterBackEnabled;

    public boolean useNewSharkConfig;

    public String sharkUrls;

    public boolean samsungFoldSwitch;

    public boolean discountMonitorSwitch;

    public boolean usePayRouterForSignPay = false;

    public boolean openCardPayParamsSwitch = true;

    public boolean androidResetGoogleFingerprintLocked = true;

    public boolean enableHybridReleaseProcessV2;

    public boolean forceUsingOriginTte = false;

    public boolean androidOptimizeExperience = true;

    public boolean showDelayPayLoading = true;

    //判断是否是金融优化，通过SP缓存获取
    public static volatile Boolean financeBootOptimize = null;

    /**
     * Process-wide flag shared by every instance; clearGmDegradeFlag sets it back to false.
     */
    public static boolean gmDegradeFlag = false;

    /**
     * Set together with gmEncryptApiList by setGmEncryptConfig.
     */
    public boolean gmEncryptSwitch = false;
    public List<String> gmEncryptApiList;
    /**
     * Per-key request settings parsed with Gson from the stable config; when that parsing throws,
     * the service stores an empty map instead.
     */
    public Map<String, PayRequestConfig> payRequestConfig;

    public boolean enableOldWechatPayScore = false;

    /**
     * Defaults to true, but setSharkBlackConfig sets it to false when its JSON lacks
     * enable_shark_request or cannot be parsed.
     */
    public boolean enableSharkRequest = true;

    public List<String> sharkUrlBlacklist;

    public boolean disableSingleTopForFoldDevices = false;

    static {
        // Reads the cached flag from local storage at class load, and any exception while opening
        // or reading storage leaves it false. The flexible config callback in PayHornConfigService
        // writes a new value under this same key but does not assign this field.
        if (financeBootOptimize == null) {
            boolean result = false;
            try {
                result = StorageUtils.getStorage("jinrong_pay_horn_cache").getBoolean("finance_boot_optimize", false);
            } catch (Exception e) {
                result = false;
            }
            financeBootOptimize = result;
        }
    }

    /**
     * Resets the shared degrade flag for all instances at once.
     */
    public static void clearGmDegradeFlag() {
        gmDegradeFlag = false;

        String extraMessage = null;
        if (TextUtils.isEmpty(extraMessage)) {
            return;
        }
        try {
            Base64.decode(extraMessage);
        } catch (Exception e) {
            LoganUtils.reportCommonException("PayCashierHornConfigBean_setGmDegradeFlag", e.getMessage(), null);
        }
    }

    /**
     * Parses text such as {"cfca_appid":"a","cfca_orgid":"b"} into the two CFCA fields, and a
     * missing key gives an empty string. Text that is not a JSON object sets both fields to empty
     * and reports the error; this includes the empty string a caller's optString returns for an
     * absent key.
     */
    public final void setCfcaId(String cfcaIdString) {
        try {
            JSONObject jsonObject = new JSONObject(cfcaIdString);
            cfcaAppId = jsonObject.optString("cfca_appid");
            cfcaOrgId = jsonObject.optString("cfca_orgid");
        } catch (JSONException e) {
            cfcaAppId = "";
            cfcaOrgId = "";
            LoganUtils.reportCommonException("PayCashierHornConfigBean_setCfcaId", e.getMessage(), null);
        }
    }

    /**
     * Reads the switch and the string list from JSON text. If gm_encrypt_api_list is absent, the
     * list keeps its earlier value; unparseable text turns the switch off and empties the list.
     */
    public final void setGmEncryptConfig(String gmEncryptString) {
        try {
            JSONObject jsonObject = new JSONObject(gmEncryptString);
            gmEncryptSwitch = jsonObject.optBoolean("gm_encrypt_switch");
            JSONArray jsonArray = jsonObject.optJSONArray("gm_encrypt_api_list");
            if (jsonArray != null) {
                gmEncryptApiList = GsonProvider.getDefaultGson().fromJson(jsonArray.toString(), new TypeToken<List<String>>() {
                }.getType());
            }
        } catch (JSONException e) {
            gmEncryptSwitch = false;
            gmEncryptApiList = new ArrayList<>();
            LoganUtils.reportCommonException("PayCashierHornConfigBean_setSharkBlackConfig", e.getMessage(), null);
        }
    }

    public final void setSharkBlackConfig(String blackConfigString) {
        try {
            JSONObject jsonObject = new JSONObject(blackConfigString);
            // optBoolean has no default here, so a parsed object without this key, such as {},
            // turns Shark requests off despite the field's true default.
            enableSharkRequest = jsonObject.optBoolean("enable_shark_request");
            JSONArray jsonArray = jsonObject.optJSONArray("shark_url_blacklist");
            if (jsonArray != null) {
                sharkUrlBlacklist = GsonProvider.getDefaultGson().fromJson(jsonArray.toString(), new TypeToken<List<String>>() {
                }.getType());
            }
        } catch (JSONException e) {
            enableSharkRequest = false;
            sharkUrlBlacklist = new ArrayList<>();
            LoganUtils.reportCommonException("PayCashierHornConfigBean_setSharkBlackConfig", e.getMessage(), null);
        }
    }

    /**
     * Stores the shark_urls array as its JSON text, so ["a","b"] becomes the string ["a","b"]. A
     * missing array leaves sharkUrls unchanged; unparseable input clears it to empty and turns the
     * new config off.
     */
    public final void setSharkWhiteConfig(String whiteConfigString) {
        try {
            JSONObject jsonObject = new JSONObject(whiteConfigString);
            useNewSharkConfig = jsonObject.optBoolean("use_new_shark_config");
            JSONArray whiteArray = jsonObject.optJSONArray("shark_urls");
            if (whiteArray != null) {
                sharkUrls = whiteArray.toString();
            }
        } catch (JSONException e) {
            useNewSharkConfig = false;
            sharkUrls = "";
            LoganUtils.reportCommonException("PayCashierHornConfigBean_setSharkWhiteConfig", e.getMessage(), null);
        }
    }

}
