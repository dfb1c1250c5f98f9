/*
 * Unpacker for the TLS tunnel that does no decoding. Each incoming RPackage becomes one
 * TlsRPackage sharing the same buffer, which is added to the container.
 */
package com.dianping.nvtlstunnel;

import com.dianping.nvtunnelkit.codec.UnPacker;
import com.dianping.nvtunnelkit.kit.RPackage;

import java.util.List;

/**
 * 如何转码交给外面决定,只做到一定数据的承载
 */
public class TlsUnPacker<C extends TlsConnection> implements UnPacker {

    @Override
    public final void unpack(Object connection, int offset, Object sPackages, List container) throws Exception {

        // The package's createTime becomes the TlsRPackage sequence number; connection and offset
        // are not used.
        TlsRPackage tlsRPackage = new TlsRPackage(((RPackage) sPackages).buffer, ((RPackage) sPackages).createTime);
        container.add(tlsRPackage);

    }

    @Override
    public final void onCreate(Object connection) {

    }

    @Override
    public final void onDestroy(Object connection) {

    }
}
