/*
 * Collects a cashier outcome and delivers it to a router adapter. Callers create a helper from an
 * adapter or an adapter context, choose an outcome with success, cancel or fail, add extras, and
 * end with finish or downgrade. Both terminal calls read the shared resultIntent, so extras added
 * before them travel with the result.
 */
package com.meituan.android.cashier.newrouter.remake;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.payrouter.remake.modules.decision.data.DowngradeData;
import com.meituan.android.payrouter.remake.result.RouterResult;
import com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter;
import com.meituan.android.payrouter.remake.router.context.AdapterContext;

public class CashierRouterHelper {
    /**
     * Status text and numeric code set together by success, cancel and fail; finish sends both.
     */
    public String resultStatus;
    public int resultCode;

    /**
     * Final and created once per helper, so every extra added through the chained calls lands in
     * this one intent.
     */
    public final Intent resultIntent = new Intent();
    public AbstractRouterAdapter adapter;
    /**
     * Target type and info read only by downgrade().
     */
    public String downgradeType;
    public String downgradeInfo;
    public String failMessage;

    public static CashierRouterHelper createWithAdapter(AbstractRouterAdapter adapter) {
        CashierRouterHelper cashierRouterResult = new CashierRouterHelper();
        cashierRouterResult.adapter = adapter;
        return cashierRouterResult;
    }

    public static CashierRouterHelper createWithContext(AdapterContext routerContext) {
        CashierRouterHelper cashierRouterResult = new CashierRouterHelper();
        cashierRouterResult.adapter = routerContext.adapter();
        return cashierRouterResult;
    }

    /**
     * Wraps the downgrade type, info and all intent extras into DowngradeData; does nothing
     * without an adapter.
     */
    public void downgrade() {
        if (adapter != null) {
            DowngradeData downgradeData = DowngradeData.create(downgradeType, downgradeInfo);
            downgradeData.setDowngradeExtras(resultIntent.getExtras());
            adapter.downgrade(downgradeData);
        }
    }

    /**
     * Sends the code, status and intent as the router result; without an adapter the call is a
     * no-op.
     */
    public void finish() {
        if (adapter != null) {
            adapter.finish(RouterResult.newResult(resultCode, resultStatus, resultIntent));
        }
    }

    public CashierRouterHelper success() {
        // Code 200 with status "success", also written as the status extra so receivers of the
        // intent see it.
        resultCode = 200;
        resultStatus = "success";
        addExtra("status", resultStatus);
        return this;
    }

    public CashierRouterHelper cancel() {
        // Code 400 with status "cancel", mirrored into the status extra.
        resultCode = 400;
        resultStatus = "cancel";
        addExtra("status", resultStatus);
        return this;
    }

    public CashierRouterHelper fail() {
        // Code 500 with status "fail", mirrored into the status extra.
        resultCode = 500;
        resultStatus = "fail";
        addExtra("status", resultStatus);
        return this;
    }

    /**
     * Stores a non-null promotion under the promotion extra; a null promotion leaves the intent
     * unchanged.
     */
    public CashierRouterHelper addPromotion(Promotion promotion) {
        if (!TextUtils.isEmpty("promotion") && promotion != null) {
            resultIntent.putExtra("promotion", promotion);
        }
        return this;
    }

    public CashierRouterHelper addExtra(String key, String value) {
        // Skips empty keys and null values, so an empty string value is still stored.
        if (!TextUtils.isEmpty(key) && value != null) {
            resultIntent.putExtra(key, value);
        }
        return this;
    }
}
