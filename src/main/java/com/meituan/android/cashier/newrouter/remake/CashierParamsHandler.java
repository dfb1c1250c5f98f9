/*
 * Static helpers shared by the router code. One builds the fixed rule-project id map sent with
 * routing requests; the other fills in a missing merchant number from a routing response and
 * pushes it into the cashier URI and the activity intent. CashierDecision calls updateMerchantNo
 * right after storing a response in CashierParams, because the helper reads the number back from
 * those params.
 */
package com.meituan.android.cashier.newrouter.remake;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.common.BusinessParamsFilter;
import com.meituan.android.paybase.utils.MapUtils;

import java.util.Map;

public class CashierParamsHandler {

    /**
     * Maps four router or cashier keys to fixed project ids; each call builds a new map.
     */
    public static Map<String, Object> buildProjectIds() {
        MapUtils.MapBuilder<Object> builder = new MapUtils.MapBuilder<>();
        builder.add("cashier_router", "jsy_w3irZUfeOpDbrrXX");
        builder.add("hybrid_preposed_mtcashier", "jsy_l53Vgcq-8UEvhjqH");
        builder.add("hybrid_standard_cashier", "jsy_wkUYdvGSD_RF3c1d");
        builder.add("web_cashier", "jsy_Ao9-aFPJjirkvFqj");
        return builder.map;
    }

    public static void updateMerchantNo(Activity activity, CashierParams cashierParams, boolean isRequestPreDisplay) {
        // Acts only when no merchant number is set, where the literal string "null" in any letter
        // case also counts as unset.
        if (TextUtils.isEmpty(cashierParams.getMerchantNo()) || "null".equalsIgnoreCase(cashierParams.getMerchantNo())) {
            String merchantNo;
            // The flag chooses the source: the stored pre-display info when true, the
            // predispatcher result when false.
            if (isRequestPreDisplay) {
                merchantNo = cashierParams.preDisplayInfoParser().getMerchantNo();
            } else {
                merchantNo = cashierParams.getPreDispatcherMerchantNo();
            }
            if (!TextUtils.isEmpty(merchantNo)) {
                cashierParams.setMerchantNo(merchantNo);
            }
            // The URI is rewritten whatever the lookup returned.
            Uri uri;
            // An existing merchant_no query parameter is replaced rather than appended, which
            // keeps a single value in the query.
            if (cashierParams.getUri() != null
                    && cashierParams.getUri().getQueryParameterNames() != null
                    && cashierParams.getUri().getQueryParameterNames().contains("merchant_no")) {
                uri = BusinessParamsFilter.replaceQueryParameter(cashierParams.getUri(), "merchant_no", merchantNo);
            } else {
                uri = BusinessParamsFilter.appendMerchantNo(cashierParams.getUri(), merchantNo);
            }
            cashierParams.setUri(uri);
            if (activity != null) {
                String type = activity.getIntent().getType();
                // setDataAndType is used because Intent.setData alone would clear the intent's
                // MIME type; reading the old type first keeps it.
                activity.getIntent().setDataAndType(uri, type);
            }
        }
    }
}
