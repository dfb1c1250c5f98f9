// Stands in for the pay SDK's sign-pay helpers: check the launch data, record results and downgrades, end the flow's page.
package com.meituan.android.pay.signpay;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Each report method sends one tracking event built from its arguments and ignores the activity;
 * finishSignPay finishes a page only when it is not already finishing.
 */
public final class SignPayUtils {
    private SignPayUtils() {
    }

    /** Invalid without a launch url or a hybrid page info. */
    public static boolean isBusinessDataInvalid(Map<String, Serializable> businessData) {
        return businessData == null || TextUtils.isEmpty((CharSequence) businessData.get("launch_url"))
                || businessData.get("hybrid_info") == null;
    }

    public static void reportDowngrade(Activity activity, String launchUrl, String type, int code, String message) {
        AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
        builder.add("launchUrl", launchUrl);
        builder.add("type", type);
        builder.add("code", code);
        builder.add("message", message);
        AnalyseUtils.trackEvent("b_pay_sign_pay_downgrade_sc", builder.map);
    }

    public static void handleSignPayResult(Activity activity, String result, String from, String errorMessage, String tradeNo) {
        AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
        builder.add("result", result);
        builder.add("from", from);
        builder.add("errorMessage", errorMessage);
        builder.add("tradeNo", tradeNo);
        AnalyseUtils.trackEvent("b_pay_sign_pay_result_sc", builder.map);
    }

    public static void finishSignPay(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
