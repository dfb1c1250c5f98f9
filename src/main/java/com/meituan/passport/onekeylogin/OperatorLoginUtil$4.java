package com.meituan.passport.onekeylogin;

import com.meituan.passport.utils.LoganManager;
import com.meituan.umc.library.UmcClient;
import com.meituan.umc.library.manager.CuccManagerV2;
import com.meituan.umc.library.manager.IMobileManager;
import com.network.impl.h;

/**
 * Builds the client on a worker thread for the async path, then reports through
 * initOperatorClient.
 */
class OperatorLoginUtil$4 implements Runnable {
    public final OperatorLoginUtil util;
    public final String appId;
    public final String appKey;

    @Override
    public void run() {
        UmcClient.Builder builder = new UmcClient.Builder();
        builder.context = this.util.context;
        builder.appKey = appKey;
        builder.appId = appId;
        builder.debug = false;
        builder.timeout = 5000;
        // The field is set before the report, so initOperatorClient sees the new client.
        this.util.umcClient = builder.build();
        IMobileManager mobileManager = this.util.umcClient.mobileManager;
        // 联通通道时将开关传给联通 SDK
        if (mobileManager instanceof CuccManagerV2) {
            h.f(this.util.cuccEnabled);
        }
        this.util.initOperatorClient();
        LoganManager.logTagged("OperatorLoginUtil.createOperatorClient", "create operatorClient 异步", "");
    }

    public OperatorLoginUtil$4(final OperatorLoginUtil util, String appId, String appKey) {

        this.util = util;
        this.appId = appId;
        this.appKey = appKey;
    }
}
