/*
 * Gives static access to the verification settings: it returns the shared configInstance, or,
 * while that field is null, a new default instance on each call.
 */
package com.meituan.android.yoda.config.verify;

public final class VerifyStrategyEntrance {

    // yoda 实现的 IVerifyStrategyConfig 接口实例，为空时返回新的默认实例
    public static YodaInnerVerifyStrategyConfig configInstance;

    public static IVerifyStrategyConfig getConfig(){
        if (configInstance == null) {
            return new YodaInnerVerifyStrategyConfig();
        }
        return configInstance;
    }
}
