/*
 * Drives SePayController's search for an SE pay service on the handler's thread along two paths:
 * the TSM vendor status query (what 1, 4 and 4000) and a Huawei Pay path. The Huawei path starts
 * when SeResultForwarder posts a status as 4004. Status 1 opens an HwOpenPayTask, whose
 * HwPayResultForwarder answers with 4001 or 4002; any other status calls owner.finish(). Timeouts
 * 4, 4003 and 4005 are removed by the messages they guard. Timeouts 4 and 4003 report "10" and
 * clear the callback, while 4005 marks the controller finished.
 */
package com.unionpay.sepay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.sdk.service.HwOpenPayTask;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.unionpay.utils.UPUtils;

final class PayMessageHandler implements Handler.Callback {
    public final SePayController owner;

    public PayMessageHandler(SePayController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message obtainMessage) {
        switch (obtainMessage.what) {
            case 1: {// TSM查询错误
                owner.handler.removeMessages(4);// 取消查询超时消息
                int resultCode = obtainMessage.arg1;
                String errDesc = (String) obtainMessage.obj;
                // Only errors whose arg1 is 4000, the resultCode set by VendorPayStatusCallback,
                // are reported, with code "01".
                if (resultCode == 0x0FA0) {
                    owner.notifyFailure(owner.vendorPayName,
                            owner.vendorPayAliasType,
                            "01",
                            errDesc);
                }
                break;
            }
            case 4: {// 查询超时
                owner.notifyFailure(owner.vendorPayName, owner.vendorPayAliasType, "10", "timeout");
                // Clearing the callback after reporting means a result arriving later skips
                // onResult, since cases 4000 and 4001 check it for null.
                owner.callback = null;
                break;
            }
            case 4000: {// 查询结果
                owner.handler.removeMessages(4);
                Bundle result = (Bundle) obtainMessage.obj;
                owner.vendorPayName = result.getString("vendorPayName");
                owner.vendorPayAliasType = result.getString("vendorPayAliasType");
                int vendorPayStatus = result.getInt("vendorPayStatus");
                String errorDesc = result.getString("errorDesc");
                // A missing vendorPayStatus reads as 0 (ready), and a missing cardNumber as 0,
                // which then fails below with "card number 0".
                int cardNumber = result.getInt("cardNumber", 0);
                if (!TextUtils.isEmpty(owner.vendorPayAliasType) && owner.context != null) {
                    UPUtils.e(owner.context, owner.vendorPayAliasType, "se_type");
                }
                switch (vendorPayStatus) {
                    case 0:// 已就绪
                        // Ready with at least one card is the only success on this path; name and
                        // alias type are copied before owner.release() and passed to onResult.
                        if (cardNumber > 0) {
                            String name = owner.vendorPayName;
                            String aliasType = owner.vendorPayAliasType;
                            owner.release();
                            UPQuerySEPayInfoCallback callback = owner.callback;
                            if (callback != null) {
                                callback.onResult(name, aliasType, cardNumber, result);
                            }
                        } else {
                            owner.notifyFailure(owner.vendorPayName,
                                    owner.vendorPayAliasType,
                                    "02",
                                    "card number 0");
                        }
                        break;
                    case 1:// 未就绪
                        owner.notifyFailure(owner.vendorPayName,
                                owner.vendorPayAliasType,
                                "02",
                                "not ready");
                        break;
                    default: {// 其他状态
                        owner.notifyFailure(owner.vendorPayName,
                                owner.vendorPayAliasType,
                                "01",
                                errorDesc);
                        break;
                    }
                }
                break;
            }
            case 4001: {//开启华为pay回调
                owner.handler.removeMessages(4003);// 取消开启华为pay超时消息
                Object resultObj = obtainMessage.obj;
                if (resultObj instanceof Bundle) {
                    Bundle bundle = (Bundle) resultObj;
                    if (bundle != null) {
                        // Both Huawei outcomes fix the name to "Huawei Pay" and the alias type to
                        // "04" before reporting.
                        owner.vendorPayName = "Huawei Pay";
                        owner.vendorPayAliasType = "04";
                        String resultCode = bundle.getString("resultCode");
                        // Only resultCode "0000" counts as success, and cardNumber is passed on as
                        // read, 0 if absent; any other code reports "02" "not ready".
                        if ("0000".equals(resultCode)) {
                            int cardNumber = bundle.getInt("cardNumber");
                            String name = owner.vendorPayName;
                            String aliasType = owner.vendorPayAliasType;
                            owner.release();
                            UPQuerySEPayInfoCallback callback = owner.callback;
                            if (callback != null) {
                                callback.onResult(name, aliasType, cardNumber, bundle);
                            }
                        } else {
                            owner.notifyFailure(owner.vendorPayName,
                                    owner.vendorPayAliasType,
                                    "02",
                                    "not ready");
                        }
                    }
                }
                break;
            }
            case 4002: {//开启华为pay错误回调
                owner.handler.removeMessages(4003);// 取消开启华为pay超时消息
                Object resultObj = obtainMessage.obj;
                if (resultObj instanceof Bundle) {
                    Bundle bundle = (Bundle) resultObj;
                    if (bundle != null) {
                        owner.vendorPayName = "Huawei Pay";
                        owner.vendorPayAliasType = "04";
                        String errorCode = bundle.getString("errorCode");
                        String errorDesc = bundle.getString("errorDesc");
                        String serror;
                        // Error code "0002" maps to status "02" and every other code, null
                        // included, to "01"; for example "0001" reports "01" with its errorDesc.
                        if ("0002".equals(errorCode)) {
                            serror = "02";
                        } else {
                            serror = "01";
                        }
                        owner.notifyFailure(owner.vendorPayName,
                                owner.vendorPayAliasType,
                                serror,
                                errorDesc);
                    }
                }
                break;
            }
            case 4003: {//开启华为pay超时
                owner.notifyFailure(owner.vendorPayName, owner.vendorPayAliasType, "10", "timeout");
                owner.callback = null;
                break;
            }
            case 4004: {// 华为pay状态回调
                owner.handler.removeMessages(4005);// 取消状态查询超时消息
                int status;
                // obj is the Integer boxed by SeResultForwarder; a null or non-Integer obj throws
                // on the cast or unboxing and is treated as status 0.
                try {
                    status = (Integer) obtainMessage.obj;
                } catch (Exception e) {
                    status = 0;
                }
                // Once finished is set, as the 4005 timeout does, a late status message is ignored
                // instead of opening an HwOpenPayTask or calling finish().
                if (!owner.finished) {
                    if (status == 1) {
                        HwOpenPayTask hwOpenPayTask = new HwOpenPayTask(owner.context);
                        // The 3000 ms timeout 4003 is queued before d is called, so a 4001 or 4002
                        // posted by HwPayResultForwarder can remove it.
                        owner.handler.sendEmptyMessageDelayed(4003, 3000L);
                        hwOpenPayTask.d(new HwPayResultForwarder(owner));
                    } else {
                        owner.finish();
                    }
                }
                break;
            }
            case 4005: {// 华为pay状态查询超时
                owner.finished = true;
                owner.finish();
                break;
            }
            default: {
                break;
            }
        }
        // Every message returns false, so the Handler's own handleMessage is still invoked.
        return false;
    }
}
