/*
 * Declares the verification settings a caller can supply (a timeout, a speech display mode and a
 * face-authentication retry flag), plus methods to copy in or clear another config's values.
 */
package com.meituan.android.yoda.config.verify;

/**
 * 用于接收上层业务方的风控、活体检测相关配置信息
 */
public interface IVerifyStrategyConfig {

    /**
     * 业务方请求 未通过 超时标准
     */
    public int getBusinessVerifyTimeOut();

    /**
     * 用于控制语音校验时的展示策略<br>
     */
    public int getVerifySpeechMode();

    /**
     * 用户是否需要手动重新进行人脸识别
     */
    public boolean isNeedRetryFaceAuth();


    public void registerConfig(IVerifyStrategyConfig iVerifyStrategyConfig);

    public void unregisterConfig();

}
