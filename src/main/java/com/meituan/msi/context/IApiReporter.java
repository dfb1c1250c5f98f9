package com.meituan.msi.context;

/**
 * Msi 接口上报<br>
 * <p>
 * 注意:该接口用来快速支持接口上报的sampleRate配置。
 * */
public interface IApiReporter {

    /**
     * @param scope   接口scope
     * @param apiName 接口
     * @return 动态采样率 万分比,[0, 10000]
     */
    int getSampleRate(String scope, String apiName);
}
