package com.meituan.android.neohybrid.protocol.callback;

/**
 * 回调协议
 */
public interface NeoExecuteCallback {
    /**
     * 执行结果回调接口
     */
    public void callback(NeoExecuteResult result);
}
