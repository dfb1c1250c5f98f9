/*
 * Keeps a net channel string per thread behind one shared instance: setNetChannel stores it in a
 * ThreadLocal, getNetChannel reads the calling thread's value, which is null if it was never set
 * or was cleared, and clearNetChannel removes that thread's entry.
 */
package com.meituan.ai.speech.sdk.net;

import androidx.annotation.Keep;

import com.meituan.ai.speech.base.net.INetChannelProvider;

@Keep
public class NetChannelContext implements INetChannelProvider {


    private static final ThreadLocal<String> netChannelThreadLocal = new ThreadLocal();

    public static final NetChannelContext INSTANCE = new NetChannelContext();


    @Keep
    @Override
    public void clearNetChannel() {
        netChannelThreadLocal.remove();
    }

    @Keep
    @Override
    public String getNetChannel() {
        return netChannelThreadLocal.get();
    }

    @Keep
    @Override
    public void setNetChannel(String netChannel) {
        netChannelThreadLocal.set(netChannel);
    }

}
