/*
 * Produces the parameter map for binding a phone, flagged with oneKeyMobile=1. It adds device
 * model data and identifiers, plus the stored login ticket when recommend mode is on.
 */
package com.meituan.passport.pojo.request;

import android.os.Build;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.RecommendHelper;

import java.util.Map;

public class BindPhoneOperatorParams extends DynamicLoginParams {

    @Override
    public final void fillParams(Map<String, Object> paramMap) {
        putIfNotNull(paramMap, "oneKeyMobile", 1);

        if (RecommendHelper.getInstance().isRecommendMode()) {
            putIfNotNull(paramMap, "login_auth_ticket", RecommendHelper.getInstance().getTicket());
        }

        String oneId = OneIdHandler.getInstance(ContextSingleton.context).getLocalOneId();
        // putIfNotNull skips null values, so a missing local id simply leaves unionid out.
        putIfNotNull(paramMap, "unionid", oneId);

        //机型信息
        putIfNotNull(paramMap, "device_name", Build.MANUFACTURER + " " + Build.MODEL);
        putIfNotNull(paramMap, "device_type", Build.MODEL);
        putIfNotNull(paramMap, "device_os", "Android");
        //unionid
        putIfNotNull(paramMap, "notify_unionid", NVGlobal.unionid());
        //appid
        putIfNotNull(paramMap, "notify_appid", NVGlobal.appId() + "");
        putIfNotNull(paramMap, "sdkType", "android");
        PassportConfig.getTokenId();
        putIfNotNull(paramMap, "token_id", null);
        putIfNotNull(paramMap, "sim_mask_mobile", StorageUtil.getSharedValue(ContextSingleton.context, "Channel.Account.SIMMaskMobile"));
        ContextSingleton.context.getPackageName();
        putIfNotNull(paramMap, "need_login_auth_ticket", RecommendHelper.getInstance().getAppType());
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final void releaseSubParams() {
    }
}
