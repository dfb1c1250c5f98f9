/*
 * Handles the pay.hybridBusinessInvocation bridge call. It parses the page's arguments, checks
 * them against a remote config entry chosen by scene, and opens a container page for a result. The
 * container is either built through PayContainerAPI, optionally with an nsf plugin and its request
 * parameters, or launched through a container URI with an init_params JSON made by
 * buildBusinessParams. Both paths add the same scene, url, timeout and timing extras and use
 * request code 43707, which onActivityResult matches to turn the page's outcome into a JS
 * callback. Every error callback is also reported with the url field.
 */
package com.meituan.android.pay.common.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.neohybrid.util.gson.GsonProvider;
import com.meituan.android.pay.base.config.ConfigCenter;
import com.meituan.android.pay.base.utils.serialize.JsonFinder;
import com.meituan.android.pay.common.bridge.bean.HybridBusinessInvocationInfo;
import com.meituan.android.pay.common.component.container.PayContainerAPI;
import com.meituan.android.pay.common.data.params.GlobalNbParams;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.fingerprint.util.PayFingerprintUtil;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.set.MemberIDStorageUtils;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;
import com.meituan.android.paycommon.lib.hybrid.remote.HybridBusinessInvocationConfigInfo;
import com.meituan.android.paycommon.lib.hybrid.remote.HybridBusinessInvocationRemoteConfig;
import com.meituan.android.paycommon.lib.utils.PayCommonStaticsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description:
 * 神的聚合方法---业务方法编排式入口 用法 pay.hybridBusinessInvocation
 */
public class HybridBusinessInvocationJSHandler extends PayBaseJSHandler implements FinanceJsHandler {
    /**
     * The bridge name returned by getMethodName, which exec also appends to the page url as
     * source_bridge.
     */
    private static final String METHOD_NAME = "pay.hybridBusinessInvocation";
    /**
     * Set from the raw url only after the first validation passes, so errors reported before that
     * point carry a null url in jsCallbackError.
     */
    public String url;

    @Override
    public final String getMethodName() {
        return METHOD_NAME;
    }

    @Override
    public final Class<?> getHandlerClass() {
        return getClass();
    }

    @Override
    public final String getSignature() {
        return "WIo5Y3nLH8hIZwI/EAj/Csyal9IFDlcCn+LOwmqTzo9Yp6gP9Krrte/ppRbggvkZW2tkMzl9dSvIg7dsmwI6+A==";
    }

    @Override
    public final void exec() {
        super.exec();
        JSONObject argsJson = jsBean().argsJson;
        // Without arguments nothing can be parsed, so the call fails with 20101 before any parsing
        // is attempted.
        if (argsJson == null) {
            jsCallbackError(20101, "请求参数为空");
            return;
        }
        // json数据
        HybridBusinessInvocationInfo hybridBusinessInvocationInfo =
                (HybridBusinessInvocationInfo) CatchException.callOrDefault(true, () -> GsonProvider.getGson().fromJson(argsJson.toString(),
                        HybridBusinessInvocationInfo.class),
                        new HybridBusinessInvocationInfo()).value;
        // 上下文
        Activity activity = jsHost().getActivity();
        // scene
        String scene = hybridBusinessInvocationInfo.getScene();
        // url
        String rawUrl = hybridBusinessInvocationInfo.getUrl();
        // 交易信息
        JsonObject businessParams = hybridBusinessInvocationInfo.getBusinessParams();
        // 校验并解析参数
        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(rawUrl) || businessParams == null) {
            // Parsing failures do not throw: callOrDefault substitutes a fresh info object, which
            // is then checked here like any other.
            jsCallbackError(20101, "请求参数缺失");
            return;
        }
        url = rawUrl;
        // 业务自定义统计
        String urlValue = Uri.parse(rawUrl).buildUpon()
                .appendQueryParameter("source_bridge", getMethodName())
                .appendQueryParameter("bridge_scene", scene)
                .build().toString();
        // 解析参数 透传数据
        JsonObject transmissionData = hybridBusinessInvocationInfo.getTransmissionData();
        // 风控
        String nsfUrl = hybridBusinessInvocationInfo.getNsf();
        boolean openRefresh = hybridBusinessInvocationInfo.isOpenRefresh();
        // 配置文件获取
        HybridBusinessInvocationConfigInfo hybridBusinessInvocationConfigInfo =
                ConfigCenter.getConfig(HybridBusinessInvocationRemoteConfig.class).get(scene);
        // 校验配置数据
        if (hybridBusinessInvocationConfigInfo == null) {
            // The remote config is keyed by scene, and a scene with no entry is rejected, so every
            // launched container has a config for its container type and timeouts.
            jsCallbackError(20101, "配置参数异常");
            return;
        }
        String container = hybridBusinessInvocationConfigInfo.getContainer();
        // 上报收起loading的start日志
        HashMap<String, Object> statisticsMap = new HashMap<>();
        statisticsMap.put("scene", scene);
        // The statistic carries the decorated url. For example, a url ending in ?a=1 with scene s
        // is reported as ...?a=1&source_bridge=pay.hybridBusinessInvocation&bridge_scene=s.
        statisticsMap.put("url", urlValue);
        statisticsMap.put("container", container);
        // This start event is sent before the activity null check, so it is logged even for calls
        // that then fail for a missing activity.
        PayCommonStaticsUtils.reportStatistics("c_pay_dmfidr05",
                "b_pay_hybrid_business_invocation_start_sc",
                statisticsMap);
        // 埋个点，作为容器页面开始的时间
        long timeStamp = System.currentTimeMillis();
        // The start time is stored as a string under hybrid_business_invocation_start_time, and
        // the same millisecond value also travels as the tti_start_time long extra.
        if (activity != null) {
            StorageUtil.putSharedValue(activity, "hybrid_business_invocation_start_time",
                    String.valueOf(timeStamp), 0);
        }
        if (activity == null) {
            jsCallbackError(20101, "上下文为空");
            return;
        }
        Intent targetIntent;
        // Only the exact container value neo takes the PayContainerAPI path; any other value,
        // including null, uses the URI launch below.
        if ("neo".equals(hybridBusinessInvocationConfigInfo.getContainer())) {
            PayContainerAPI containerAPI = new PayContainerAPI(scene);
            containerAPI.type = "hybridBusinessInvocation";
            // The container gets the decorated url, not rawUrl.
            containerAPI.data.setUrl(urlValue);
            JsonObject hybridInitParams = buildBusinessParams(businessParams, transmissionData);
            containerAPI.data.setBusinessParams(hybridInitParams);
            // 加风控相关功能参数
            if (!TextUtils.isEmpty(nsfUrl)) {
                // A missing or JSON-null plugin config is replaced by a fresh array so the nsf
                // entry can be appended.
                JsonArray pluginConfig = containerAPI.data.getPluginConfig();
                if (pluginConfig == null || pluginConfig.isJsonNull()) {
                    pluginConfig = new JsonArray();
                }
                JsonFinder jsonFinder = JsonFinder.wrap(pluginConfig);
                jsonFinder.find("nsf");
                // The nsf plugin entry is added only when none is found, so an existing one is not
                // duplicated. The array is stored back because it may be a newly created one.
                if (jsonFinder.getResult() == null) {
                    JsonObject nsfJsonObject = new JsonObject();
                    nsfJsonObject.addProperty("plugin_name", "nsf");
                    pluginConfig.add(nsfJsonObject);
                    containerAPI.data.setPluginConfig(pluginConfig);
                }
                PayContainerAPI.NSF nsf = containerAPI.findNsf();
                JsonObject nsfJson = nsf.json;
                // nsf_url is set only when the nsf plugin exposes a JSON object.
                if (nsfJson != null) {
                    nsfJson.addProperty("nsf_url", nsfUrl);
                }
                // 风控请求参数
                HashMap<String, Object> nsfRequestParams = new HashMap<>();
                // 把交易信息也传给风控
                Map<String, Object> businessParamsMap = (Map<String, Object>) CatchException.call(() -> GsonProvider.getGson().fromJson(businessParams, new TypeToken<Map<String, Object>>() {
                }.getType())).value;
                // Converting the business params to a map yields null on failure, which becomes an
                // empty map so the later puts still run.
                if (businessParamsMap == null) {
                    businessParamsMap = new HashMap<>();
                }
                JsonObject extDimStatJsonObject = null;
                // ext_dim_stat is read as a JSON string. For example, the string {"k":1} becomes
                // {"k":1,"isNeo":true} and is written back as a string.
                if (businessParamsMap.containsKey("ext_dim_stat")
                        && businessParamsMap.get("ext_dim_stat") != null
                        && !TextUtils.isEmpty(businessParamsMap.get("ext_dim_stat").toString())) {
                    extDimStatJsonObject = GsonProvider.getGson().fromJson(businessParamsMap.get("ext_dim_stat").toString(), JsonObject.class);
                }
                // An absent or empty ext_dim_stat starts from an empty object, giving
                // {"isNeo":true}.
                if (extDimStatJsonObject == null) {
                    extDimStatJsonObject = new JsonObject();
                }
                extDimStatJsonObject.addProperty("isNeo",true);
                // Order matters here. Business params go in first, so ext_dim_stat, neo_nsf,
                // member_id, zone_user_id and has_touchid overwrite same-named keys, and the
                // global params added last overwrite everything before them.
                nsfRequestParams.putAll(businessParamsMap);
                nsfRequestParams.put("ext_dim_stat", GsonProvider.getGson().toJson(extDimStatJsonObject));
                nsfRequestParams.put("neo_nsf", 1);
                nsfRequestParams.put("member_id", MemberIDStorageUtils.getMemberId());
                nsfRequestParams.put("zone_user_id", PayBaseConfig.getProvider().getUserInfo().getPayUserID());
                nsfRequestParams.put("has_touchid", PayFingerprintUtil.hasTouchId());
                // 加钱包全局请求参数
                nsfRequestParams.putAll(GlobalNbParams.newInstance().toParams());
                nsf.addNsfParams(nsfRequestParams);
            }

            // build并加上容器固定参数即可启动
            targetIntent = containerAPI.buildIntent();
        } else {
            // 生成容器启动Intent
            Uri.Builder builder = Uri.parse("meituanpayment://container/launch").buildUpon();
            // On the non-neo path the container is opened by a view intent on the container launch
            // URI, with type hybridBusinessInvocation.
            builder.appendQueryParameter("type", "hybridBusinessInvocation");
            targetIntent = new Intent(Intent.ACTION_VIEW, builder.build());
            // Setting the package keeps this implicit intent inside the current app.
            targetIntent.setPackage(activity.getPackageName());
            // 去组装init_params
            // 内部处理  scene 和  透传数据
            JsonObject hybridInitParams = buildBusinessParams(businessParams, transmissionData);
            // init_params is the JSON text that the pay.hybridObtainInitParams handler later hands
            // back to the container page.
            targetIntent.putExtra("init_params", hybridInitParams.toString());
        }
        // 加scene, url, 容器插件的参数
        targetIntent.putExtra("scene", scene);
        // These extras are added on both paths after the intent is built, and the url extra is the
        // decorated one.
        targetIntent.putExtra("url", urlValue);
        targetIntent.putExtra("container", hybridBusinessInvocationConfigInfo.getContainer());
        // 加容器超时支持
        targetIntent.putExtra("load_timeout", hybridBusinessInvocationConfigInfo.getLoadTimeout());
        // Both timeouts come from the scene's remote config entry, not from the page's arguments.
        targetIntent.putExtra("reload_timeout", hybridBusinessInvocationConfigInfo.getReloadTimeout());
        targetIntent.putExtra("open_refresh", openRefresh);
        targetIntent.putExtra("tti_start_time",timeStamp);
        // 启动容器页
        activity.startActivityForResult(targetIntent, 43_707);
    }

    /**
     * 业务扩展参数
     */
    public final JsonObject buildBusinessParams(JsonObject businessParams, JsonObject transmissionData) {
        // Builds the init JSON from business_params and transmission_data, each only when
        // non-null, then member id, zone user id, touch-id flag and the global params, whose keys
        // overwrite earlier ones of the same name. Any exception inside makes CatchException.call
        // yield null, which is turned into an empty object below, so callers never get null.
        JsonObject completeBusinessParam = (JsonObject) CatchException.call(() -> {
            Gson gson = GsonProvider.getGson();
            Map<String, Object> hybridInitParams = new HashMap<>();
            if (businessParams != null) {
                hybridInitParams.put("business_params", businessParams);
            }
            if (transmissionData != null) {
                hybridInitParams.put("transmission_data", transmissionData);
            }
            hybridInitParams.put("member_id", MemberIDStorageUtils.getMemberId());
            hybridInitParams.put("zone_user_id", PayBaseConfig.getProvider().getUserInfo().getPayUserID());
            hybridInitParams.put("has_touchid", PayFingerprintUtil.hasTouchId());
            hybridInitParams.putAll(GlobalNbParams.newInstance().toParams());
            return gson.toJsonTree(hybridInitParams).getAsJsonObject();
        }).value;

        if (completeBusinessParam == null) {
            completeBusinessParam = new JsonObject();
        }

        return completeBusinessParam;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 43707, the one exec uses, are handled here; others are
        // left to super.
        if (requestCode != 43_707) {
            // not for us
            return;
        }
        // 成功
        if (resultCode == Activity.RESULT_OK && data != null) {
            // json字符串
            jsCallback(data.getStringExtra("result"));
            return;
        }
        // Result code 703711 is treated as a page load failure and reported as error 20102.
        if (resultCode == 703711) {
            jsCallbackError(20102,"页面加载失败");
        } else {
            // 取消
            JSONObject obj = new JSONObject();
            // Any other result, including RESULT_OK without data, is answered as a cancel with
            // {"callback_status":0,"data":{}}; failures of the puts are swallowed by
            // CatchException.run.
            CatchException.run(() -> {
                obj.put("callback_status", 0);
                obj.put("data", new JSONObject());
            });
            jsCallback(obj);
        }
    }

    @Override
    public final void jsCallbackError(int code, String msg) {
        // Every error is also reported to Cat and Logan with its code, its message and the url
        // field, which is still null if exec failed before validation passed.
        super.jsCallbackError(code, msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("errorCode", code);
        map.put("errorMsg", msg);
        map.put("url", url);
        CatUtils.reportEvent("paybiz_hybrid_business_invocation_fail", map, null);
        LoganUtils.logWithParams("paybiz_hybrid_business_invocation_fail", map, null);
    }
}
