/*
 * Bridges cashier outcomes to the pay router. Each outcome callback goes either straight to the
 * hosting MTCashierActivity when no load callback is set, or to the router's load callback as a
 * result tagged "finance_cashier" carrying the adapter type. Load results that were downgraded get
 * their "downgrade_info" rewritten to name the originating product before being passed on. Save
 * and restore write the request code, adapter extra data, product type and router info into the
 * Bundle. On restore these rebuild cashierParams and a fresh RouterRequestData, which is consumed
 * again.
 */
package com.meituan.android.cashier.newrouter;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.bean.CashierRouterInfo;
import com.meituan.android.cashier.common.CashierListener;
import com.meituan.android.neohybrid.util.SavedStateUtils;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.SaveInstanceUtil;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterRequestData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class CommonCashierRouterAdapter extends PayRouterAdapterInterface implements CashierListener {

    public CashierParams cashierParams;

    @Override
    public final void onCashierCancel() {
        // The activity path is taken only when no router load callback exists. If neither a
        // callback nor an activity is present, the cancel is dropped silently.
        if (loadCallback == null && activityProxy != null && activityProxy.getActivity() != null) {
            ((MTCashierActivity) activityProxy.getActivity()).onCashierCancel();
        } else if (loadCallback != null) {
            HashMap<String, Serializable> map = new HashMap<>();
            map.put("adapterType", getAdapterType());
            // Result codes used by the three outcome methods are 0 for success, 1 for failure and
            // 2 for cancel, all under "finance_cashier".
            loadCallback.completionCallback(new RouterCallback.Result("finance_cashier", 2, map, null));
        }
    }

    @Override
    public final void onCashierPayFail(String msg) {
        if (loadCallback == null && activityProxy != null && activityProxy.getActivity() != null) {
            ((MTCashierActivity) activityProxy.getActivity()).onPayFail(msg);
        } else if (loadCallback != null) {
            HashMap map = new HashMap<>();
            map.put("message", msg);
            map.put("adapterType", getAdapterType());
            loadCallback.completionCallback(new RouterCallback.Result("finance_cashier", 1, map, null));
        }
    }

    @Override
    public final void onCashierPaySuccess(Promotion promotion) {
        if (loadCallback == null && activityProxy != null && activityProxy.getActivity() != null) {
            ((MTCashierActivity) activityProxy.getActivity()).onCashierPaySuccess(promotion);
        } else if (loadCallback != null) {
            HashMap<String, Serializable> map = new HashMap<>();
            map.put("promotion", promotion);
            map.put("adapterType", getAdapterType());
            loadCallback.completionCallback(new RouterCallback.Result("finance_cashier", 0, map, null));
        }
    }

    @Override
    public final void onLoadCallback(RouterLoadResultData data) {
        if (loadCallback != null) {
            // Rewriting happens only for a downgraded load with a non-empty map and known cashier
            // params. Otherwise the data is forwarded unchanged.
            if (data.isLoadDowngrade() && !CollectionUtils.isEmpty(data.getMap()) && cashierParams != null) {
                HashMap<String, Object> map = data.getMap();
                String jumpFromProduct = cashierParams.getProductType();
                String downgradeInfo = (String) map.get("downgrade_info");
                // Every adapter except "common_hybrid_cashier" reports its own type as the origin.
                // For example, an adapter of type "x" yields jump_from_product "x" instead of the
                // params' product type.
                if (!TextUtils.equals(getAdapterType(), "common_hybrid_cashier")) {
                    jumpFromProduct = getAdapterType();
                }

                // Downgrade info starting with an http, https or meituanpayment scheme is treated
                // as a URL and left as is.
                boolean isUrl = !TextUtils.isEmpty(downgradeInfo) &&
                        (downgradeInfo.startsWith("http://")
                                || downgradeInfo.startsWith("https://")
                                || downgradeInfo.startsWith("meituanpayment://"));

                // Non-URL downgrade info is JSON that must carry the originating product type
                if (!isUrl) {
                    if (TextUtils.isEmpty(downgradeInfo)) {
                        // With no info at all, a minimal JSON is built. For product "x" this gives
                        // {"jump_from_product":"x"}.
                        downgradeInfo = "{\"jump_from_product\":\"" + jumpFromProduct + "\"}";
                    } else if (!downgradeInfo.contains("jump_from_product")) {
                        try {
                            JSONObject downgradeJsonObj = new JSONObject(downgradeInfo);
                            downgradeJsonObj.put("jump_from_product", jumpFromProduct);
                            downgradeInfo = downgradeJsonObj.toString();
                        } catch (Exception e) {
                            // If the text is not valid JSON, the error is logged and the original
                            // string is kept.
                            CatUtils.logError("refreshInfo_error", e.getMessage());
                        }
                    }
                }

                // Writes back into the same map instance held by data, so the forwarded result
                // sees the rewritten value.
                map.put("downgrade_info", downgradeInfo);
            }
            loadCallback.loadResultCallback(data);
        } else {
            // With no load callback, the result is reported as an error instead of being
            // delivered.
            reportError("RouterCallback for loadCallback is null");
        }
    }

    public abstract String getAdapterType();

    @Override
    public final void onRequestStart(int requestCode) {
        // The progress UI is shown only when the host is an MTCashierActivity; other hosts get no
        // spinner. onRequestFinal hides it the same way.
        if (activityProxy != null && activityProxy.getActivity() instanceof MTCashierActivity) {
            ((MTCashierActivity) activityProxy.getActivity()).showProgress(true, PayBaseActivity.ProcessType.CASHIER);
        }
    }

    @Override
    public final void onRequestFinal(int requestCode) {
        if (activityProxy != null && activityProxy.getActivity() instanceof MTCashierActivity) {
            ((MTCashierActivity) activityProxy.getActivity()).hideProgress();
        }
    }

    @Override
    public final void onRequestSucc(int requestCode, Object object) {

    }

    @Override
    public final void onRequestException(int requestCode, Exception exception) {

    }

    @Override
    public final String onSaveState(Bundle outState) {
        // Annotated fields of the concrete subclass are saved first, followed by router-specific
        // keys.
        SaveInstanceUtil.saveFields(this, this.getClass(), outState);
        if (requestData != null) {
            outState.putInt("newRouterRequestCode", requestData.getRequestCode());
            SavedStateUtils.save(outState, "newRouteradapterExtraData", requestData.getAdapterExtraData());
            // Only the presence of cashierParams in the business data is checked here. The values
            // written come from this adapter's own cashierParams field.
            if (requestData.getBusinessData() != null && (CashierParams) requestData.getBusinessData().get("cashierParams") != null) {
                outState.putString("newRouterProductType", cashierParams.getProductType());
                SavedStateUtils.save(outState, "newRouterRouterInfo", cashierParams.getCashierRouterInfo());
            }
        }
        // Always returns null; all state goes into outState.
        return null;
    }

    @Override
    public final void onRestoreState(Bundle savedInstanceState, String callbackId, RouterActivityProxy activityProxy) {
        // Restoring reverses onSaveState. Fields come back first, then cashierParams is rebuilt
        // from the Bundle keys.
        SaveInstanceUtil.restoreFields(this, this.getClass(), savedInstanceState);
        if (activityProxy.getActivity() instanceof MTCashierActivity) {
            // Reuses the activity's params object, so the setters below change the activity's copy
            // too.
            cashierParams = ((MTCashierActivity) activityProxy.getActivity()).getCashierParams();
        } else {
            cashierParams = new CashierParams();
        }
        // A missing key yields null, which is then set as the product type.
        String productType = savedInstanceState.getString("newRouterProductType");
        cashierParams.setProductType(productType);
        CashierRouterInfo cashierRouterInfo = SavedStateUtils.restore(savedInstanceState, "newRouterRouterInfo", CashierRouterInfo.class);
        cashierParams.setCashierRouterInfo(cashierRouterInfo);

        // The extra data map is needed both for the downgrade info and as the new request's
        // adapter extra data.
        Map extraData = SavedStateUtils.restore(savedInstanceState, "newRouteradapterExtraData", Map.class);
        if (extraData != null) {
            cashierParams.setDowngradeInfo((String) extraData.get("downgrade_info"));
        }

        HashMap<String, Serializable> data = new HashMap<>();
        data.put("cashierParams", cashierParams);
        if (activityProxy.getActivity() instanceof MTCashierActivity) {
            data.put("uniqueId", ((MTCashierActivity) activityProxy.getActivity()).getUniqueId());
        }
        // A fresh request is built because the saved one is not restored; businessData mirrors
        // what onSaveState checked for.
        requestData = new RouterRequestData();
        requestData.setBusinessData(data);
        requestData.setAdapterExtraData(extraData);
        // Bundle.getInt returns 0 if the code was never saved.
        requestData.setRequestCode(savedInstanceState.getInt("newRouterRequestCode"));
        if (routerData != null) {
            // Keeps any existing router data pointing at the rebuilt request.
            routerData.setRouterRequestData(requestData);
        }
        // The request is replayed; if no handler consumes it, only a log entry is written and the
        // restore still completes.
        if (!consume(requestData).consumed) {
            HashMap tags = new HashMap<>();
            tags.put("scene", "CommonCashierRouterAdapter_onRestoreState_consume_false");
            tags.put("type", getAdapterType());
            LoganUtils.logWithParams("路由异常", tags, LoganUtils.routerErrorTags);
        }
    }
}
