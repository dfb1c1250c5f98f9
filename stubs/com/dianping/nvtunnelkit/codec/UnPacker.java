// Stands in for the tunnel kit's incoming codec step (turns received data into packages).
package com.dianping.nvtunnelkit.codec;

import java.util.List;

public interface UnPacker<C, I, O> {
    void onCreate(C connection);

    void unpack(C connection, int businessId, I source, List<O> output) throws Exception;

    void onDestroy(C connection);

    interface Generator<C, I, O> {
        UnPacker<C, I, O> getUnPacker();
    }
}
