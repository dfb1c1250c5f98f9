/*
 * Sends a cashier payment to a web page and reports how it ended. onCreate works out the page URL
 * from the cashier parameters. defaultCheckResult lets the router go on only when the activity is
 * valid and a URL exists. onInvoke logs monitoring events and opens the page for a result.
 * onActivityResult turns that result into success or cancel and ends the route. The other methods
 * read the fields that onCreate fills in.
 */
package com.meituan.android.cashier.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.common.CashierStaticsUtils;
import com.meituan.android.cashier.newrouter.remake.CashierRouterAdapter;
import com.meituan.android.cashier.newrouter.remake.CashierRouterHelper;
import com.meituan.android.cashier.util.CashierSLAMonitor;
import com.meituan.android.paybase.utils.ActivityStatusChecker;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.JsonString;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.hybrid.HybridCashierHooker;
import com.meituan.android.payrouter.remake.router.data.CheckResult;
import com.meituan.android.payrouter.remake.router.data.InvokeInfo;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;

public class WebCashierRouterAdapter extends CashierRouterAdapter {

    public Activity activity;
    public String webCashierUrl;
    public CashierParams cashierParams2;

    @Override
    public final CheckResult defaultCheckResult() {
        // Both conditions must hold; a null or empty URL fails the check with code "001", so the
        // page is never opened without a target.
        if (ActivityStatusChecker.isValid(activity)
                && !TextUtils.isEmpty(webCashierUrl)) {
            return CheckResult.success();
        }
        return CheckResult.fail("001", "webCashierUrl is invalid");
    }

    @Override
    public final void onInvoke(InvokeInfo invokeInfo) {
        // Success is logged here, once the check has passed, before the page is actually opened.
        CashierSLAMonitor.recordTrace(trace(), "webCashier load success");
        CashierSLAMonitor.recordHybridInfo(HybridCashierHooker.getRecentPages(), uniqueId);
        CashierSLAMonitor.recordEvent(uniqueId, "success", "web_cashier");
        CashierStaticsUtils.reportEvent("native_standcashier_start_succ", null, uniqueId);
        // 88 is the request code checked in onActivityResult
        UriUtils.openForResult(activity, webCashierUrl, 88);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(null);
        activity = getActivity();
        cashierParams2 = cashierParams;
        // The URL taken directly from the parameters wins; the config lookup below runs only when
        // it is null or empty.
        webCashierUrl = cashierParams2.getWebCashierUrl();
        if (TextUtils.isEmpty(webCashierUrl)) {
            // fall back to the URL in the pre-dispatched web cashier config
            CatchException.ValueAndExceptionCatcher catchException =
                    CatchException.catchValue(() -> {
                        JsonString jsonString =
                                JsonString.parse(cashierParams2.getPreDispatcherCashierConfig("web_cashier"));
                        return jsonString.getString("cashier_url");
                    });
            catchException.reportException("WebCashierRouterAdapter_onCreate");
            // Whatever URL ends up here is checked again by defaultCheckResult before invoking.
            webCashierUrl = (String) catchException.value;
        }
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 88) {
            // Only result code 10 counts as a paid order; any other code, including a plain back
            // press, is treated as a cancel.
            if (resultCode == 10) {
                CashierRouterHelper helper = CashierRouterHelper.createWithAdapter(this);
                helper.success();
                helper.finish();
            } else {
                CashierRouterHelper helper = CashierRouterHelper.createWithAdapter(this);
                helper.cancel();
                helper.finish();
            }
            // Returning true claims this result; any other request code returns false so that
            // other code can handle it.
            return true;
        }
        return false;
    }
}
