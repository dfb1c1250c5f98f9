package com.dianping.nvbinarytunnel;

import com.dianping.nvtlstunnel.TlsSPackage;
import com.dianping.nvtunnelkit.kit.NvTunnelCoreBaseAdapter;

class BinaryTunnel$1
        implements NvTunnelCoreBaseAdapter.HolderDelegate<TlsSPackage, BinarySPackage> {
    /**
     * Returns a TLS holder with a null buffer, whatever package is passed.
     */
    @Override
    public final TlsSPackage newHolder(BinarySPackage binarySPackage) {
        return new TlsSPackage(null);
    }
}
