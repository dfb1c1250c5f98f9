// Stands in for the tunnel kit's smart routing (address racing and isolation of failing addresses, kept in its storage).
package com.dianping.nvtunnelkit.ext;

import com.dianping.nvtunnelkit.conn.NvConnection;
import com.dianping.nvtunnelkit.kit.AddressDelegate;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.List;

public class SmartRouting<C extends NvConnection> implements ISmartRouting<C> {
    /** Where isolated addresses are kept. */
    public interface StorageDelegate {
        void removeIsolateIP(Collection<String> ips);

        void saveIsolateIP(String ip);

        String getAppRootPath();

        List<IsolationIP> getIsolationIPs();
    }

    public final Object tunnel;
    public final AddressDelegate addressDelegate;
    public final StorageDelegate storage;
    private volatile boolean racing;

    public SmartRouting(Object tunnel, AddressDelegate addressDelegate, StorageDelegate storage) {
        this.tunnel = tunnel;
        this.addressDelegate = addressDelegate;
        this.storage = storage;
    }

    @Override
    public void isolateConnection(C connection) {
        if (connection instanceof com.dianping.nvtunnelkit.kit.TunnelKitConnection) {
            SocketAddress address = ((com.dianping.nvtunnelkit.kit.TunnelKitConnection) connection).address;
            if (address instanceof InetSocketAddress && ((InetSocketAddress) address).getAddress() != null) {
                storage.saveIsolateIP(((InetSocketAddress) address).getAddress().getHostAddress());
            }
        }
    }

    @Override
    public void startRacing(List<SocketAddress> addresses) {
        racing = true;
    }

    @Override
    public void stopRacing() {
        racing = false;
    }

    @Override
    public List<SocketAddress> getHorseRacingAddress() {
        return addressDelegate == null ? null : addressDelegate.getAddressList();
    }

    @Override
    public List<IsolationIP> getIsolationIPs() {
        return storage.getIsolationIPs();
    }
}
