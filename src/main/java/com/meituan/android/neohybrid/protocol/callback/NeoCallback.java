/*
 * Single-method callback that receives a result of any type as an Object.
 */
package com.meituan.android.neohybrid.protocol.callback;

/**
 * 回调协议
 */
public interface NeoCallback {
    public void callback(Object result);
}
