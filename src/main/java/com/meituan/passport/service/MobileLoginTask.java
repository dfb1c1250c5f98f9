/*
 * One class serves three roles, chosen by constructor and type. As a Func2 it issues the
 * mobileLoginv3 code-login request. As a splice callback it forwards a finished bitmap to a share
 * service. As a task it registers a data dependency and can persist the dependency state. The
 * target and data fields are plain Objects whose real types depend on the constructor used, so
 * each method casts them and only works on an instance built by the matching constructor.
 */
package com.meituan.passport.service;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.DynamicLoginParams;
import com.meituan.passport.pojo.request.IdentifyVerificationParams;
import com.meituan.passport.pojo.response.SmsVerifyResult;
import com.meituan.passport.utils.NetUtils;
import com.sankuai.android.share.common.util.ImageSpliceUtil;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.keymodule.WeixinShareService;
import com.sankuai.eh.component.service.database.DataCache;
import com.sankuai.eh.component.service.database.DataService;
import com.sankuai.eh.component.service.database.EHData;
import com.sankuai.eh.component.service.utils.thread.EHTask;

import rx.Observable;
import rx.functions.Func2;

/**
 * type 0、1: 验证码登录请求; 2: 微信分享图片拼接回调; 3: 数据依赖写入任务
 */
public final class MobileLoginTask implements Func2<String, String, Observable<User>>, ImageSpliceUtil.SpliceImageCallback, EHTask.ITask {
    /**
     * Only the first constructor lets the caller choose this; the share constructor sets 2 and the
     * key constructor sets 3.
     */
    public final int type;
    public final Object target;
    public final boolean flag;
    public final Object data;

    /**
     * For type 0, target must be an IdentifyVerificationService; for any other type it must be a
     * MobileLoginServiceV3Service, or the casts in call throw ClassCastException.
     */
    public MobileLoginTask(NetWorkService service, boolean flag, String data, int type) {
        this.type = type;
        target = service;
        this.flag = flag;
        this.data = data;
    }

    @Override
    public Observable<User> call(String uuid, String fingerprint) {
        // Only 0 takes the first form; every other value, including 1, takes the default form.
        switch(type) {
            case 0:
                // Case 0 sends an empty string as the second argument, and flag chooses between
                // the token as text and an empty string.
                return NetUtils.getPassportUserApi().mobileLoginv3(((IdentifyVerificationParams)((IdentifyVerificationService) target).params).buildParamMap(),
                        "", uuid, fingerprint, flag ? PassportConfig.getToken() + "": "",(String) data);
            default:
                // The second argument here is the response code from the service's smsResult,
                // rather than the empty string that case 0 sends.
                return NetUtils.getPassportUserApi().mobileLoginv3(((DynamicLoginParams)((MobileLoginServiceV3Service) target).params).buildParamMap(),
                        ((SmsVerifyResult) ((MobileLoginServiceV3Service) target).smsResult).responseCode, uuid, fingerprint, flag
                                ? PassportConfig.getToken() + "" : "",(String) data);
        }
    }

    @Override
    public void schedule() {
        // Works only on an instance from the key constructor, where data is the key and target is
        // a fixed string; with the other constructors these casts fail.
        String key = (String) data;
        String value = (String) target;
        boolean enabled = EHData.enabled;
        DataService dataService = DataService.INSTANCE;
        dataService.addDependency(key, value);
        // When flag is set, the in-memory cacheMap and dependencies are serialised with Gson into
        // DataCache after each dependency is added.
        if (flag) {
            DataCache.getInstance().setString("jinrong_ehc_cacheMap", new Gson().toJson(dataService.cacheMap));
            DataCache.getInstance().setString("jinrong_ehc_dependencies", new Gson().toJson(dataService.dependencies));
        }
    }

    /**
     * Type is fixed at 2, so call on such an instance takes the default branch and fails its
     * casts; use it only as a splice callback.
     */
    public MobileLoginTask(WeixinShareService service, OnShareListener listener, boolean flag) {
        type = 2;
        target = service;
        data = listener;
        this.flag = flag;
    }

    public MobileLoginTask(String key, boolean flag) {
        type = 3;
        data = key;
        target = "ddd";
        this.flag = flag;
    }

    @Override
    public void spliceDone(Bitmap bitmap) {
        WeixinShareService service=(WeixinShareService)target;
        // The listener and flag from construction are passed through unchanged with the bitmap.
        service.shareImage(bitmap,(OnShareListener)data,flag);
    }
}
