/*
 * Turns the JSON in an intent's pay_result extra into a PayResultBean. The bean then yields either
 * a status of success, fail or cancel, or downgrade fields when its action is downgrade.
 * fromIntent builds and fills the object. parsePromotion later reads the bean's promotion JSON, so
 * it depends on fromIntent having set payResultBean.
 */
package com.meituan.android.cashier.hybridwrapper.result;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.paycommon.lib.result.PayResultBean;

public final class PayResultHelper {

    /**
     * Stays cancel unless a parsed bean that is not a downgrade reports success or fail.
     */
    public String status = "cancel";
    public PayResultBean payResultBean;
    public String payType;
    public String downgradeFlag;
    public String downgradeData;
    public String payExtra;

    public PayResultHelper(Intent intent) {
    }

    public static PayResultHelper fromIntent(final Intent intent) {
        PayResultHelper payResultHelper = new PayResultHelper(intent);
        // A null intent, an empty extra or a null parse result returns the object with defaults
        // only: status cancel and the other fields null.
        if (intent != null) {
            String payResultStr = intent.getStringExtra("pay_result");
            if (!TextUtils.isEmpty(payResultStr)) {
                payResultHelper.payResultBean = GsonProvider.getGson().fromJson(
                        payResultStr, PayResultBean.class);
                if (payResultHelper.payResultBean != null) {
                    // A downgrade fills only downgradeFlag and downgradeData; status stays cancel,
                    // and payType and payExtra stay null.
                    if (TextUtils.equals(payResultHelper.payResultBean.getAction(), "downgrade")) {
                        payResultHelper.downgradeFlag = "downgrade";
                        payResultHelper.downgradeData = payResultHelper.payResultBean.getDestCashierType();
                    } else {
                        String payCode = payResultHelper.payResultBean.getStatus();
                        // payType takes the bean's error code and payExtra its error message,
                        // whatever the status turns out to be.
                        payResultHelper.payType = payResultHelper.payResultBean.getErrorCode();
                        payResultHelper.payExtra = payResultHelper.payResultBean.getErrorMsg();

                        // Null is handled first because a switch on a null String throws
                        // NullPointerException.
                        if (payCode == null) {
                            payResultHelper.status = "cancel";
                        } else {
                            switch (payCode) {
                                case "success":
                                    payResultHelper.status = "success";
                                    break;
                                case "fail":
                                    payResultHelper.status = "fail";
                                    break;
                                // Any other value, such as an unknown status word, is treated as
                                // cancel.
                                default:
                                    payResultHelper.status = "cancel";
                            }
                        }
                    }
                }
            }
        }
        return payResultHelper;
    }

    public final Promotion parsePromotion() {
        // With no parsed bean there is no promotion JSON to read.
        if (payResultBean == null) {
            return null;
        }

        Promotion promotion = null;

        // Gson parse errors are logged under PayResultHelper_promotion and leave the result null
        // instead of propagating.
        try {
            promotion = GsonProvider.getGson().fromJson(payResultBean.getPromotion(),
                    Promotion.class);
        } catch (Exception e) {
            LoganUtils.reportCommonException("PayResultHelper_promotion",e.getMessage(),null);
        }

        return promotion;
    }
}
