/*
 * Runs LegacyPayController's status query as a small state machine on the handler's thread, with
 * TSM errors arriving as what 1, the query timeout as what 4 and the vendor pay status Bundle as
 * what 4000. Every outcome ends either in owner.notifyFailure with a status code and text, or in
 * the owner's UPQuerySEPayInfoCallback receiving name, alias type and card count. Messages 1 and
 * 4000 remove a pending timeout, and the timeout clears the callback.
 */
package com.unionpay.sepay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.unionpay.UPQuerySEPayInfoCallback;
import com.unionpay.utils.UPUtils;

final class LegacyPayMessageHandler implements Handler.Callback {
    public final LegacyPayController owner;

    public LegacyPayMessageHandler(LegacyPayController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message obtainMessage) {
        switch (obtainMessage.what) {
            case 1: {// TSM查询错误
                owner.handler.removeMessages(4);// 取消查询超时消息
                int resultCode = obtainMessage.arg1;
                String errDesc = (String) obtainMessage.obj;
                // arg1 carries LegacyVendorPayStatusCallback's resultCode, 4000 (0x0FA0), so only
                // errors tagged that way are reported, as "01" with errCode followed by errDesc.
                if (resultCode == 0x0FA0) {
                    owner.notifyFailure(owner.vendorPayName,
                            owner.vendorPayAliasType,
                            "01",
                            errDesc);
                }
                break;
            }
            case 4: {// 查询超时
                int resultCode = obtainMessage.arg1;
                // A failure is reported only when this message carries 4000 in arg1; the callback
                // is cleared either way, so a late result skips onResult.
                if (resultCode == 0x0FA0) {
                    owner.notifyFailure(owner.vendorPayName, owner.vendorPayAliasType, "01", "10");
                }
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
                // Bundle.getInt gives 0 for a missing key, so a Bundle without vendorPayStatus
                // counts as ready and one without cardNumber fails below as "card number 0".
                int cardNumber = result.getInt("cardNumber", 0);
                if (!TextUtils.isEmpty(owner.vendorPayAliasType) && owner.context != null) {
                    UPUtils.e(owner.context, owner.vendorPayAliasType, "se_type");
                }
                switch (vendorPayStatus) {
                    case 0:// 已就绪
                        // Ready with at least one card is the only success here; name and alias
                        // type are copied before owner.release() and passed to onResult with the
                        // whole Bundle.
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
            default: {
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
