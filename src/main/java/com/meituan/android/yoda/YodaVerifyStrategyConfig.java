/*
 * Holds verification strategy settings that can be copied from another IVerifyStrategyConfig and
 * reset to the defaults 0, 0 and false.
 */
package com.meituan.android.yoda;

import com.meituan.android.yoda.config.verify.IVerifyStrategyConfig;

public class YodaVerifyStrategyConfig implements IVerifyStrategyConfig {

    public int verifySpeechMode;
    public int businessVerifyTimeOut;
    public boolean needRetryFaceAuth;

    {
        verifySpeechMode = 0;
        businessVerifyTimeOut = 0;
        needRetryFaceAuth = false;
    }

    @Override
    public final void registerConfig(IVerifyStrategyConfig config) {
        // A null config leaves the current values unchanged.
        if (config == null) {
            return;
        }
        // Values are copied once; later changes in the source config are not picked up.
        verifySpeechMode = config.getVerifySpeechMode();
        businessVerifyTimeOut = config.getBusinessVerifyTimeOut();
        needRetryFaceAuth = config.isNeedRetryFaceAuth();
    }

    @Override
    public final void unregisterConfig() {
        // Restores the same defaults as the initializer block.
        verifySpeechMode = 0;
        businessVerifyTimeOut = 0;
        needRetryFaceAuth = false;
    }

    @Override
    public final int getVerifySpeechMode() {
        return verifySpeechMode;
    }

    @Override
    public final int getBusinessVerifyTimeOut() {
        return businessVerifyTimeOut;
    }

    @Override
    public final boolean isNeedRetryFaceAuth() {
        return needRetryFaceAuth;
    }

}
