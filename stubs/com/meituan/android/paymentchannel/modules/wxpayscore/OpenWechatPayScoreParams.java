// Stands in for the payment-channel SDK's WeChat pay-score request parameters.
package com.meituan.android.paymentchannel.modules.wxpayscore;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;

public class OpenWechatPayScoreParams {
    public String businessType;
    public String query;
    public String extInfo;

    /** Legal when the business type and the query are given. */
    public boolean isLegal() {
        return !TextUtils.isEmpty(businessType) && !TextUtils.isEmpty(query);
    }

    public WXOpenBusinessView.Req transferWXOpenBusinessViewRequest() {
        WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
        req.businessType = businessType;
        req.query = query;
        req.extInfo = extInfo;
        return req;
    }
}
