// Stands in for the tunnel kit's outgoing codec step (turns one package form into the next).
package com.dianping.nvtunnelkit.codec;

public interface Packer<C, I, O> {
    void onCreate(C connection);

    O pack(C connection, I source) throws Exception;

    void onDestroy(C connection);

    interface Generator<C, I, O> {
        Packer<C, I, O> getPacker();
    }
}
