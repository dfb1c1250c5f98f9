/*
 * Holds the verification settings as plain fields. registerConfig copies them from another
 * IVerifyStrategyConfig, unregisterConfig puts back the defaults (0, 0, false), and the getters
 * read the fields as they stand.
 */
package com.meituan.android.yoda.config.verify;

/**
 * 从上层业务方接收配置，或自行内部实现 IVerifyStrategyConfig 接口<br/>
 * 目的:用户收集 风控、活体检测相关的
 */
public class YodaInnerVerifyStrategyConfig implements IVerifyStrategyConfig {

    public int verifySpeechMode = 0;
    public int businessVerifyTimeOut = 0;
    public boolean needRetryFaceAuth = false;

    @Override
    public final void registerConfig(IVerifyStrategyConfig config) {

        // A null config leaves the current values in place instead of resetting them.
        if (config == null) {
            return;
        }

        this.verifySpeechMode = config.getVerifySpeechMode();
        this.businessVerifyTimeOut = config.getBusinessVerifyTimeOut();
        this.needRetryFaceAuth = config.isNeedRetryFaceAuth();
    }

    @Override
    public final void unregisterConfig() {
        // These values match the field initialisers, so after this call the object reads the same
        // as a newly built one.
        verifySpeechMode = 0;
        businessVerifyTimeOut = 0;
        needRetryFaceAuth = false;
    }

    /**
     * 业务方请求 未通过 超时标准
     */
    @Override
    public final int getBusinessVerifyTimeOut() {
        return businessVerifyTimeOut;
    }

    @Override
    public final int getVerifySpeechMode() {
        return verifySpeechMode;
    }

    @Override
    public final boolean isNeedRetryFaceAuth() {
        return needRetryFaceAuth;
    }
}
