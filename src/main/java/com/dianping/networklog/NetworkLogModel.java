/*
 * Holds one network log action kind (write, send or flush) together with optional write and send
 * payloads, and renders all three in toString.
 */
package com.dianping.networklog;

class NetworkLogModel {
    public NetworkAction action;
    public WriteAction writeAction;
    public SendAction sendAction;

    /**
     * 日志网络动作。
     */
    public enum NetworkAction {
        // 写入日志。
        WRITE,
        // 文件发送。
        SEND,
        // 日志刷新。
        FLUSH
    }

    @Override
    public final String toString() {
        return "NetworkLogModel{" +
                "action=" + action +
                ", writeAction=" + writeAction +
                ", sendAction=" + sendAction +
                '}';
    }
}
