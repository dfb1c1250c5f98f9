// Stands in for the tunnel kit's transmitter of an adapter: wraps each package in its holder and hands it to the core; the core's send reports failures.
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.codec.Packer;
import com.dianping.nvtunnelkit.codec.UnPacker;
import com.dianping.nvtunnelkit.core.DataUpdater;

public class BaseTransmitter<T extends TunnelKitConnection, D, R, HD, HR> {
    public final NvTunnelCoreDelegate core;
    public final Packer.Generator packerGenerator;
    public final UnPacker.Generator unPackerGenerator;
    public ISendProcessLifecycle sendProcessLifecycle;
    public ISendLifecycle sendLifecycle;
    public ISenderResult senderResult;

    public BaseTransmitter(NvTunnelCoreDelegate core, Packer.Generator packerGenerator, UnPacker.Generator unPackerGenerator) {
        this.core = core;
        this.packerGenerator = packerGenerator;
        this.unPackerGenerator = unPackerGenerator;
    }

    public DataUpdater createHolder(Object data) {
        return null;
    }

    /** The data's updater; by default its holder. */
    public DataUpdater createDataUpdater(Object data) {
        return createHolder(data);
    }

    public DataUpdater createUpdater(Object data) {
        return createDataUpdater(data);
    }

    public void send(D data, T connection) {
        Object holder = createUpdater(data);
        if (core != null) {
            core.send(holder == null ? data : holder, connection);
        }
    }

    public void cancel(D data) {
        if (core != null) {
            core.cancel(data);
        }
    }

    public void onConnectionOpened(T connection) {
    }

    public void onConnectionClosed(T connection) {
    }
}
