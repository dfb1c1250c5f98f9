/*
 * Router adapter that opens the pay-result marketing half page through the hybrid container. load
 * turns the request's business data into a JSON render payload and a launch URI, then starts the
 * activity for result with request code 100. It records that code against the router unique id so
 * the result can be matched. onResultCallback later converts the returned code into either a load
 * failure (neo downgrade) or a completion result. Both callbacks report through the inherited
 * loadCallback, and consume accepts any non-null request.
 */
package com.meituan.android.paycommon.lib.resultpage;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import com.meituan.android.paybase.utils.LogParams;

import com.meituan.android.neohybrid.NeoAPI;
import com.meituan.android.neohybrid.container.NeoFragmentRegister;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.payrouter.callback.RouterProxyCallback;
import com.meituan.android.paybase.set.MemberIDStorageUtils;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.paycommon.lib.fragment.HalfPageMarketingDialogFragment;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterRequestData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayResultRouterAdapter extends PayRouterAdapterInterface {

    /**
     * A null request cannot be loaded; with no load callback to notify, the adapter throws instead
     * of failing silently.
     */
    @Override
    public final void load(RouterRequestData routerReqData) {
        if (routerReqData == null) {
            if (loadCallback == null) {
                throw new IllegalStateException("cannot find available routerLoadCallback");
            } else {
                loadCallback.loadResultCallback(new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_FAIL, "routerRequest Data is empey"));
            }
            return;
        }

        Map<String, Serializable> businessData = routerReqData.getBusinessData();

        // Unchecked casts; a value of another type under these keys throws ClassCastException
        // before any page is built.
        Promotion mPromotion = (Promotion) businessData.get("promotion");
        String mTransId = (String) businessData.get("transId");
        String backgroundColor = (String) businessData.get("backgroundcolor");
        String mTradeNo = (String) businessData.get("mTradeNo");

        //注册页面
        NeoFragmentRegister.registerFragment("pay_result", HalfPageMarketingDialogFragment.class);

        Intent mIntent = new Intent("android.intent.action.VIEW");

        JSONObject params = new JSONObject();
        try {
            // Explicit JSON null, so the key is present in the payload rather than omitted.
            params.put("dynamicLayout", JSONObject.NULL);
            //extraInfo
            JSONObject extraInfo = new JSONObject();
            extraInfo.put("tradeNo", mTradeNo);
            //stat_time
            extraInfo.put("stat_time", System.currentTimeMillis());
            if (!TextUtils.isEmpty(mTransId)) {
                extraInfo.put("trans_id", mTransId);
            }
            // Any exception while building the payload, including a missing promotion, jumps to
            // the catch, so params keeps only the entries put so far and extraInfo may be absent.
            String finalFeeText = mPromotion.getFinalFeeText();
            if (!TextUtils.isEmpty(finalFeeText)) {
                params.put("finalFeeText", finalFeeText);
            }
            params.put("extraInfo", extraInfo);
        } catch (Exception e) {
            CatUtils.logError("HalfPageMarketingUtils", "createH5JsonParams");
        }

        // The render payload travels as a string extra, not in the URI.
        NeoAPI.putExtra(mIntent, "marketing_halfpage_dialog_render_data", params.toString());
        Uri.Builder uriBuilder = Uri.parse("meituanpayment://hybrid_cashier/launch").buildUpon();
        uriBuilder.appendQueryParameter("neo_scene", "pay_result");
        uriBuilder.appendQueryParameter("loading_duration", "0");
        uriBuilder.appendQueryParameter("enable_loading", "1");
        uriBuilder.appendQueryParameter("d_loadingcancel", "1");
        uriBuilder.appendQueryParameter("d_loadingtimeout", "1");
        uriBuilder.appendQueryParameter("member_id", MemberIDStorageUtils.getMemberId());
        uriBuilder.appendQueryParameter("zone_user_id", PayBaseConfig.getProvider().getAccount().getPayUserID());
        // Default is Android ARGB: alpha 0xB3 (179/255, about 70%) over black, a translucent
        // dimming backdrop.
        if (TextUtils.isEmpty(backgroundColor)) {
            backgroundColor = "#B3000000";
        }
        uriBuilder.appendQueryParameter("backgroundcolor", backgroundColor);
        uriBuilder.appendQueryParameter("modal", "1");
        uriBuilder.appendQueryParameter("url", null);
        //传递 from
        uriBuilder.appendQueryParameter("from", "payRouter");
        Uri mUri = uriBuilder.build();
        mIntent.setData(mUri);
        // Restricting the intent to the host app's package keeps this VIEW intent from resolving
        // to another app.
        mIntent.setPackage(MTPayConfig.getInstance().context.getPackageName());

        // Launching needs both the activity proxy and router data; without either, nothing starts
        // and an error is reported.
        if (activityProxy != null && routerData != null) {
            String routerUniqueID = routerData.getRouterUniqueId();
            RouterProxyCallback routerProxyCallback = activityProxy.callbacks.get(routerUniqueID);
            // No proxy callback for this router id means the result could not be delivered, so the
            // launch is skipped and only logged.
            if (routerProxyCallback == null) {
                // 没有注册 callback listener
                LoganUtils.logWithParams("路由异常", LogParams.of("scene", "callback is null"), LoganUtils.routerErrorTags);
                return;
            }
            ComponentActivity activity = activityProxy.getActivity();
            if (activity != null) {
                // The unique id rides in the intent and in requestCodeMap so the returned result
                // can be routed back to this router instance.
                mIntent.putExtra("__key_unique_id", routerUniqueID);
                activity.startActivityForResult(mIntent, 100);
                // Fixed code 100 means a second launch before the first returns overwrites this
                // mapping.
                activityProxy.requestCodeMap.put(100, routerUniqueID);
            } else {
                LoganUtils.logWithParams("路由异常", LogParams.of("scene", "activity is null"), LoganUtils.routerErrorTags);
            }
        } else {
            reportError("context && data is null");
        }
    }

    @Override
    public final void onLoadCallback(RouterLoadResultData loadResultData) {
        if (loadCallback != null) {
            loadCallback.loadResultCallback(loadResultData);
        } else {
            reportError("RouterCallback for loadCallback is null");
        }
    }

    /**
     * Wraps every result with its requestCode under router type router_type_pay_result, passing
     * the raw result code and intent through.
     */
    @Override
    public final void onResultCallback(int requestCode, int resultCode, Intent data) {
        HashMap<String, Serializable> dataMap = new HashMap<>();
        dataMap.put("requestCode", requestCode);
        RouterCallback.Result result = new RouterCallback.Result("router_type_pay_result", resultCode, dataMap, data);
        if (loadCallback != null) {
            // Result code 703710 is the neo downgrade case; it is turned into a load failure
            // instead of a completion, so the router treats the page as not loaded.
            if (resultCode == 703710) {
                // neo 降级时按加载失败处理
                loadCallback.loadResultCallback(new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_FAIL, "neo downgrade"));
            } else {
                loadCallback.completionCallback(result);
            }
        } else {
            reportError("RouterLoadCallback for resultCallback is null");
        }
    }

    /**
     * Consumes every non-null request without inspecting its contents.
     */
    @Override
    public final ConsumeResult consume(RouterRequestData routerRequestData) {
        if (routerRequestData == null) {
            return ConsumeResult.ofNotConsumed("数据为空");
        }
        return ConsumeResult.ofConsumed("决策成功");
    }

}
