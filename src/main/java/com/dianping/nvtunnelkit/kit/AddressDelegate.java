/*
 * Interface that supplies a list of socket addresses and a way to refresh it.
 */
package com.dianping.nvtunnelkit.kit;

import java.net.SocketAddress;
import java.util.List;

public interface AddressDelegate {

    List<SocketAddress> getAddressList();

    void refreshAddressList();

}
