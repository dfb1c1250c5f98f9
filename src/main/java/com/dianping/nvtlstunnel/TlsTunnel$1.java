package com.dianping.nvtlstunnel;

import com.dianping.nvtunnelkit.kit.NvTunnelCoreBaseAdapter;
import com.dianping.nvtunnelkit.kit.RPackage;
import com.dianping.nvtunnelkit.kit.SPackage;

import java.nio.ByteBuffer;

class TlsTunnel$1 implements NvTunnelCoreBaseAdapter.HolderDelegate<SPackage, TlsSPackage> {
    TlsTunnel$1() {
    }

    @Override
    public SPackage newHolder(TlsSPackage tlsSPackage) {
        // Every holder starts with a null buffer; the tlsSPackage argument is not used.
        return new SPackage((ByteBuffer)null);
    }
}
