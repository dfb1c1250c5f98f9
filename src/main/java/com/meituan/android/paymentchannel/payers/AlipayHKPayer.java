/*
 * Starts a payment in the Alipay HK app by opening the scheme URL found in the token JSON.
 * Failures go to PayerMediator under the channel alipayhk_app with status 0 and an error code:
 * 10003 when the app is missing, 10001 when there is no URL, and 10000 when the launch throws.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paybase.moduleinterface.payment.PrePayerExecute;
import com.meituan.android.paybase.utils.AppInfoUtils;
import com.meituan.android.paymentchannel.PayerMediator;
import com.meituan.android.paymentchannel.R;

import org.json.JSONObject;

public class AlipayHKPayer implements Payer {

    /**
     * Wraps the code and message in PayFailInfo and dispatches them as a status-0 result; each
     * caller returns right after calling this.
     */
    public final void reportFailure(Activity activity, String errorCode, String errorMsg) {
        PayFailInfo payFailInfo = new PayFailInfo();
        payFailInfo.errorCode = errorCode;
        payFailInfo.errorMsg = errorMsg;
        PayerMediator.getInstance().dispatchPayResult(activity, "alipayhk_app", 0, payFailInfo);
    }

    @Override
    public final void execute(Activity activity, String payUrl, String tokenData) {
        // A null activity returns silently, and no result is dispatched.
        if (activity == null) {
            return;
        }
        if (!AppInfoUtils.isAppInstalled(activity, "hk.alipay.wallet")) {
            ToastUtils.showToast(activity, activity.getString(R.string.paymentchannel__alipay_hk__not_installed));
            reportFailure(activity, "10003", "APP未安装");
            return;
        }

        // Stays empty if tokenData is empty, is not valid JSON, or has no scheme_url; each of
        // these cases ends in 10001.
        String schemeUrl = "";
        if (!TextUtils.isEmpty(tokenData)) {
            try {
                JSONObject jsonObject = new JSONObject(tokenData);
                schemeUrl = jsonObject.optString("scheme_url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(schemeUrl)) {
            reportFailure(activity, "10001", "url为空");
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                // NEW_TASK starts the wallet in a separate task rather than on this activity's
                // back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // 当前activity实现接口，同时在用户可见时跳转
                if (activity instanceof PrePayerExecute && !activity.isFinishing()) {
                    ((PrePayerExecute) activity).preJumpIntoThirdPaySDK();
                }
            } catch (Exception e) {
                // Any exception from parsing the URI or starting the activity, such as no app
                // handling the scheme, is reported as 10000.
                e.printStackTrace();
                reportFailure(activity, "10000", "未知错误");
            }
        }
    }
}
