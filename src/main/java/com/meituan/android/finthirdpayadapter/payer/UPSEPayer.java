/*
 * Decides whether a UnionPay SE payment goes ahead, using the request data and the status
 * UPPayHandle kept from the previous attempt. execute turns that status into an error code, a
 * business status and a message. Any non-empty message shows a dialog, reports the error to
 * ThirdPayUtils, statistics and CAT, and stops. Otherwise, if UPPayHandle.checkParams() passes,
 * the request is handed to UPPayAssistEx. Failures on either branch show a toast, report the error
 * and log a CAT rate of -9753.
 */
package com.meituan.android.finthirdpayadapter.payer;

import android.app.Activity;
import android.text.TextUtils;

import com.veltefen.reader.ReaderUtils;
import com.meituan.android.finthirdpayadapter.utils.ThirdPayUtils;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.PayBaseStatisticsUtils;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Map;

public class UPSEPayer implements Payer {

    @Override
    public final void execute(Activity activity, String requestData, String retryNo) {
        // 根据银联上次返回的状态确定错误码
        UPPayHandle.UPStatus upStatus = UPPayHandle.upStatus;
        // A null upStatus gives "no result", and ERROR copies UPPayHandle.errorCode, which may
        // itself be empty. Any other status leaves no code.
        String errorCode;
        if (upStatus == null) {
            errorCode = "no result";
        } else if (upStatus == UPPayHandle.UPStatus.ERROR) {
            errorCode = UPPayHandle.errorCode;
        } else {
            errorCode = null;
        }

        String status; //业务状态
        String msg = "网络链接失败，请重试！"; //提示信息

        // Empty request data overrides any previous status: status becomes "00" and the code
        // "10001". msg keeps the network-failure default, so the dialog branch runs.
        if (TextUtils.isEmpty(requestData)) {
            status = "00";
            errorCode = "10001";
        } else if (!TextUtils.isEmpty(errorCode)) {
            // Codes 01 to 03 get their own message and status. Any other code becomes the status
            // and keeps the default message. For example, a null upStatus gives "no result", which
            // falls to default, so the status is "no result" and the dialog is shown.
            switch (errorCode) {
                case "01":
                    msg = "\u6682\u4e0d\u652f\u6301\u8be5\u652f\u4ed8\u65b9\u5f0f\uff0c\u5efa\u8bae\u66f4\u6362\u652f\u4ed8\u65b9\u5f0f";
                    status = "01";
                    break;
                case "02":
                    msg = "\u65e0\u53ef\u7528\u95ea\u4ed8\u5361\uff0c\u5efa\u8bae\u5148\u5728\u624b\u673a\u4e2d\u6dfb\u52a0\u95ea\u4ed8\u5361\u6216\u66f4\u6362\u652f\u4ed8\u65b9\u5f0f";
                    status = "02";
                    break;
                case "03":
                    msg = "\u8bf7\u786e\u8ba4\u5173\u8054\u542f\u52a8\u6743\u9650\u4e3a\u6253\u5f00\u72b6\u6001\uff1a\u8bbe\u7f6e- \u5e94\u7528\u7ba1\u7406 - \u94f6\u8054\u53ef\u4fe1\u670d\u52a1\u5b89\u5168\u7ec4\u4ef6 - \u6743\u9650 - \u8bbe\u7f6e\u5355\u9879\u6743\u9650 - \u5173\u8054\u542f\u52a8";
                    status = "03";
                    break;
                default:
                    status = errorCode;
                    break;
            }
        } else {
            // An empty msg is the only way past the dialog branch below, so status "normal" means
            // the SDK call is attempted.
            msg = "";
            status = "normal";
        }

        if (!TextUtils.isEmpty(msg)) {//弹窗返回的消息
            BasePayDialog.Builder builder = new PayDialog.Builder(activity);
            builder.title = "错误提示";
            builder.content = msg;
            builder.positiveText = "知道了";
            builder.positiveListener = dialog -> dialog.dismiss();
            builder.create().show();
            //多渠道三方返回错误码
            ThirdPayUtils.reportThirdPayError(activity, "upsepay", errorCode, msg);

            Map<String,Object> thirdToApp = new HashMap<>();
            thirdToApp.put("upsepay","payStatus");
            // sepayName is read only when a previous status exists; otherwise null is stored.
            thirdToApp.put("sepayName",UPPayHandle.upStatus != null?UPPayHandle.sepayName:null);
            thirdToApp.put("sepayType", UPPayHandle.sepayType());
            thirdToApp.put("status",status);
            thirdToApp.put("msg",msg);
            thirdToApp.put("errorCode", errorCode);
            PayBaseStatisticsUtils.reportView("c_PJmoK", "b_pay_ut4szj4a_mv","银联发生异常",thirdToApp);
            //CAT错误率上报
            CatUtils.logRate("paybiz_dispatch_upsepay", 1140041);
            // Returning here skips checkParams and the SDK call entirely.
            return;
        }

        if (UPPayHandle.checkParams()) {
            try {
                // paymentType is set before the call, so it stays UPSEPAY even when the call
                // throws.
                UPPayHandle.paymentType = UPPayHandle.PaymentType.UPSEPAY;
                UPPayAssistEx.c(activity, requestData, UPPayHandle.sepayType());

                //发送bid数据
                AnalyseUtils.logEvent("b_Ow8yh",null);
                CatUtils.logRate("paybiz_dispatch_upsepay", 200);
            } catch (Throwable e) {
                // The instanceof check is false for a null activity, so the toast and the
                // third-party error report are skipped while the logging below still runs.
                if (activity instanceof  Activity) {
                    ToastUtils.showToast(activity, "暂不支持该支付方式，建议更换支付方式", true);
                    ThirdPayUtils.reportThirdPayError(activity, "upsepay", "10006", "请求三方SDK异常");
                }

                AnalyseUtils.logEvent("b_M7GER", ReaderUtils.newMapBuilder("message", "UPPayHandle_startSEPay").map);
                LoganUtils.reportCommonException("UPPayHandle_startSEPay",e.getMessage(),null);
                //上报cat monitor
                CatUtils.logRate("paybiz_dispatch_upsepay", -9753);
            }

        } else {
            // This is the same null guard as in the catch block. Here the reported code is 10005
            // for a failed parameter check, where the SDK exception reports 10006.
            if (activity instanceof  Activity) {
                ToastUtils.showToast(activity, "暂不支持该支付方式，建议更换支付方式", true);
                ThirdPayUtils.reportThirdPayError(activity, "upsepay", "10005", "参数异常");
            }
            AnalyseUtils.logEvent("b_M7GER", ReaderUtils.newPairMapBuilder("upsepay", "startSEPay", "throwable", "android_upsepay=b").map);
            //上报cat monitor
            CatUtils.logRate("paybiz_dispatch_upsepay", -9753);
        }
    }
}
