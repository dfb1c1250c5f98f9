package com.sankuai.meituan.mtliveqos.common;

/**
 * horn 开关回调，通过 LiveCodeLog.register(key, callback) 注册
 */

public interface LiveHornCallback {

    /**
     * Delivers the switch state together with the raw result string.
     */
    void onChanged(boolean enable, String result);

}
