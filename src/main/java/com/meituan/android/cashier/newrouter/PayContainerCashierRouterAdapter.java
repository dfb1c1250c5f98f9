/*
 * Builds the launch intent for a pay-container cashier page from the cashier parameters, then
 * starts that page and turns its result into router outcomes. defaultCheckResult must run first:
 * it puts business params, pre-display data, NSF request params and loading settings into a
 * PayContainerAPI and stores the built intent in the shared intent field. onInvoke launches that
 * intent under request code 2734. onActivityResult handles only that code and maps cancellation,
 * downgrade flags and the returned status to downgrade, success, fail or cancel, each followed by
 * finish.
 */
package com.meituan.android.cashier.newrouter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.data.params.MixedParams;
import com.meituan.android.cashier.hybridwrapper.result.PayResultHelper;
import com.meituan.android.cashier.newrouter.remake.CashierRouterAdapter;
import com.meituan.android.cashier.newrouter.remake.CashierRouterHelper;
import com.meituan.android.pay.base.utils.MapUtils;
import com.meituan.android.pay.base.utils.serialize.GsonProvider;
import com.meituan.android.pay.base.utils.serialize.JsonFinder;
import com.meituan.android.pay.common.component.container.PayContainerAPI;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.router.data.CheckResult;
import com.meituan.android.payrouter.remake.router.data.InvokeInfo;
import com.meituan.android.cashier.common.PreDisplayInfoParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 标准收银RouterAdapter
 */
public class PayContainerCashierRouterAdapter extends CashierRouterAdapter {

    /**
     * Set by defaultCheckResult and read by onInvoke, so it stays null until the check has run; a
     * null build makes the check fail with "002".
     */
    public Intent intent;

    @Override
    public final CheckResult defaultCheckResult() {
        // Invalid params end the check with code "001" before any container setup is done.
        if (!CashierParams.checkValid(cashierParams)) {
            return CheckResult.fail("001", "cashierParams check failed");
        }
        MixedParams mixedParams = MixedParams.create(cashierParams);
        // Merges the four parameter groups into one flat map, added in the order cashier, tech,
        // verify, report.
        MapUtils.MapBuilder requestBuilder = new MapUtils.MapBuilder<>();
        requestBuilder.putAll(mixedParams.cashierParams.toParams());
        requestBuilder.putAll(mixedParams.techParams.toParams());
        requestBuilder.putAll(mixedParams.verifyParams.toParams());
        requestBuilder.putAll(mixedParams.reportParams.toParams());
        final HashMap requestMap = requestBuilder.map;
        // The map is serialized to a JSON object inside CatchException.catchValue, and the
        // resulting value is cast and used as the container's business params.
        final CatchException.ReturnedRunnable nsfJsonRunnable = new CatchException.ReturnedRunnable() {
            @Override
            public Object run() {
                return GsonProvider.getGson()
                        .toJsonTree(requestMap)
                        .getAsJsonObject();
            }
        };
        final JsonObject businessParamsJson = (JsonObject) CatchException.catchValue(nsfJsonRunnable).value;

        // Wraps the pre-display response as {"status":"success","data":<response>} with its
        // clientRouterInfo entry removed, or returns null when there is no response.
        final CatchException.ReturnedRunnable preDisplayRunnable = new CatchException.ReturnedRunnable() {
            @Override
            public Object run() {
                // 预处理
                PreDisplayInfoParser preDisplayInfoParser = cashierParams.preDisplayInfoParser();
                if (preDisplayInfoParser.response == null) {
                    return null;
                } else {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("status", "success");
                    JsonObject tmp = com.meituan.android.paybase.utils.GsonProvider.getGson()
                            .toJsonTree(preDisplayInfoParser.response).getAsJsonObject();
                    tmp.remove("clientRouterInfo");
                    jsonObject.add("data", tmp);
                    return jsonObject;
                }
            }
        };
        final JsonObject preDisplayJson = (JsonObject) CatchException.catchValue(preDisplayRunnable).value;

        // The product type is passed to the container API as its business id.
        String businessId = cashierParams.getProductType();
        PayContainerAPI payContainerAPI = new PayContainerAPI(businessId);
        payContainerAPI.data.setBusinessParams(businessParamsJson);

        PayContainerAPI.NSF nsf = payContainerAPI.findNsf();
        // nsf_response is attached only when the container exposes an NSF JSON object and
        // pre-display data exists.
        if (nsf.json != null && !TextUtils.isEmpty("nsf_response") && preDisplayJson != null) {
            nsf.json.add("nsf_response", preDisplayJson);
        }
        // NSF params are the mixed request map tagged with dispatcher_scene=preCashierScene and
        // from_nsf=1.
        final Map<String, Object> request = mixedParams.toRequest();
        MapUtils.MapBuilder nsfParamsBuilder = new MapUtils.MapBuilder<>();
        nsfParamsBuilder.putAll(request);
        nsfParamsBuilder.put("dispatcher_scene", "preCashierScene");
        nsfParamsBuilder.put("from_nsf", "1");
        nsf.addNsfParams(nsfParamsBuilder.map);

        // Looks up the "loading" section of the plugin config and wraps it in a Loading helper
        // bound to this container API.
        JsonFinder finder = JsonFinder.from(payContainerAPI.data.getPluginConfig());
        finder.findKey("loading");
        JsonObject loadingConfig = finder.asJsonObject();
        PayContainerAPI.Loading loading = payContainerAPI.new Loading(loadingConfig);
        // These entries set the container's loading view to hidden and its timeout action to an
        // empty string.
        MapUtils.MapBuilder loadingParamsBuilder = new MapUtils.MapBuilder<>();
        loadingParamsBuilder.put("loading_visible", Boolean.FALSE);
        loadingParamsBuilder.put("loading_timeout_action", "");
        HashMap loadingParams = loadingParamsBuilder.map;
        JsonObject loadingJson = loading.json;
        if (loadingJson != null && loadingParams != null) {
            // Copies each non-null entry into the loading JSON through the add or addProperty
            // overload that matches its runtime type, and skips values of other types. For
            // example, loading_visible=false goes through the Boolean branch and
            // loading_timeout_action="" through the String branch.
            for (Map.Entry entry : (Set<Map.Entry>) loadingParams.entrySet()) {
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (key != null && value != null) {
                    if (value instanceof JsonElement) {
                        loadingJson.add(key, (JsonElement) value);
                        continue;
                    }
                    if (value instanceof String) {
                        loadingJson.addProperty(key, (String) value);
                        continue;
                    }
                    if (value instanceof Boolean) {
                        loadingJson.addProperty(key, (Boolean) value);
                        continue;
                    }
                    if (value instanceof Number) {
                        loadingJson.addProperty(key, (Number) value);
                        continue;
                    }
                    if (value instanceof Character) {
                        loadingJson.addProperty(key, (Character) value);
                    }
                }
            }
        }

        // The check succeeds only when the container returns an intent, which is kept for
        // onInvoke.
        intent = payContainerAPI.buildIntent();
        return intent != null ? CheckResult.success() : CheckResult.fail("002", "error");
    }

    @Override
    public final void onInvoke(InvokeInfo invokeInfo) {
        // Relies on defaultCheckResult having set intent; onActivityResult matches the request
        // code 2734 set here.
        LoadData data = new LoadData(trace());
        data.activity().setIntent(intent);
        data.activity().setRequestCode(2734);
        load(data);
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code return false so that other handlers can consume them.
        if (requestCode == 2734) {
            // 0 is Activity.RESULT_CANCELED, meaning the container closed without a result, and
            // the router falls back through downgrade.
            if (resultCode == 0) {
                CashierRouterHelper.createWithAdapter(this).downgrade();
            } else if (resultCode == 703710) {
                //事故降级
                CashierRouterHelper.createWithAdapter(this).downgrade();
            } else {
                // Other result codes carry a payload. A downgradeFlag of "downgrade" takes
                // priority over status and passes downgradeData and the bean's downgrade info (or
                // "" when there is no bean) into the downgrade.
                PayResultHelper payResult = PayResultHelper.fromIntent(data);
                if (TextUtils.equals(payResult.downgradeFlag, "downgrade")) {
                    // 事故降级
                    CashierRouterHelper cashierRouterHelper = CashierRouterHelper.createWithAdapter(this);
                    cashierRouterHelper.downgradeInfo = payResult.downgradeData;
                    cashierRouterHelper.addExtra("downgrade_info",
                            payResult.payResultBean != null ? payResult.payResultBean.getDowngradeInfo() : "");
                    cashierRouterHelper.downgrade();
                    return true;
                } else {
                    // Status "success" reports success with any parsed promotion. "fail" copies
                    // payType and payExtra onto the hosting MTCashierActivity before reporting
                    // failure. Any other status value is treated as cancel, and each branch ends
                    // with finish.
                    switch (payResult.status) {
                        case "success":
                            // 内部支付sdk完成
                            CashierRouterHelper cashierRouterHelper = CashierRouterHelper.createWithAdapter(this);
                            cashierRouterHelper.success();
                            cashierRouterHelper.addPromotion(payResult.parsePromotion());
                            cashierRouterHelper.finish();
                            break;
                        case "fail":
                            MTCashierActivity cashierActivity = (MTCashierActivity) getActivity();
                            String payType = payResult.payType;
                            String payExtra = payResult.payExtra;
                            cashierActivity.payType = payType;
                            cashierActivity.payExtra = payExtra;
                            cashierRouterHelper = CashierRouterHelper.createWithAdapter(this);
                            cashierRouterHelper.fail();
                            cashierRouterHelper.failMessage = "";
                            cashierRouterHelper.finish();
                            break;
                        default:
                            cashierRouterHelper = CashierRouterHelper.createWithAdapter(this);
                            cashierRouterHelper.cancel();
                            cashierRouterHelper.finish();
                    }
                }
            }
            return true;
        }
        return false;
    }
}
