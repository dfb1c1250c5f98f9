/*
 * Packer for the TLS tunnel that wraps an outgoing TlsSPackage's current buffer3 in a new plain
 * SPackage. Its onCreate and onDestroy do nothing.
 */
package com.dianping.nvtlstunnel;

import com.dianping.nvtunnelkit.codec.Packer;
import com.dianping.nvtunnelkit.kit.SPackage;

public class TlsPacker<C extends TlsConnection> implements Packer {

    @Override
    public final void onCreate(Object connection) {

    }

    @Override
    public final SPackage pack(Object context, Object sPackage) throws Exception {
        SPackage sPackageOut = null;
        // Both branches wrap the same buffer3, so the secure flag does not change the output. The
        // context must be a TlsConnection for the cast.
        if (!(((TlsConnection) context).secure)) {
            sPackageOut = new SPackage(((TlsSPackage) sPackage).buffer3);
        } else {
            sPackageOut = new SPackage(((TlsSPackage) sPackage).buffer3);
        }
        return sPackageOut;

    }

    @Override
    public final void onDestroy(Object connection) {

    }
}
