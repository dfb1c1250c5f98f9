/*
 * Tunnel service whose connection addresses come from the lab load-balancing delegate. It triggers
 * an address fetch when it is constructed and on each refresh. getAddressList turns the cached
 * PIKE entries, plus IPv6 entries when those are enabled, into socket addresses.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.nvlbservice.IPModel;
import com.dianping.nvlbservice.TunnelType;
import com.dianping.nvtunnelkit.core.ExecutorTask;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.util.PikeUtils;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

public class PikeLabTunnelService extends PikeBaseTunnelService {


    public PikeLabTunnelService(Context context) {
        super(context, "PikeLabTunnelService");

        PikeLabLBServiceDelegate labDelegate = PikeLabLBServiceDelegate.getInstance();
        // When the lab delegate is disabled, no fetch is started.
        if (PikeLabLBServiceDelegate.enabled) {
            // reschedule the address fetch
            ExecutorTask executor = ExecutorTask.instance;
            executor.cancel(labDelegate.fetchTask);
            executor.execute(labDelegate.fetchTask);
        }
    }


    @Override
    public List<SocketAddress> getAddressList() {

        // Returns null when there is no adapter or the adapter is closed; callers must handle that
        // case separately from an empty list.
        if (tunnelAdapter != null && !tunnelAdapter.isClosed()) {
            PikeLabLBServiceDelegate labDelegate = PikeLabLBServiceDelegate.getInstance();
            List<IPModel> addressList = new ArrayList<>();
            // When the delegate is disabled the list stays empty, so an empty address list is
            // returned, not null.
            if (PikeLabLBServiceDelegate.enabled) {
                addressList.addAll(labDelegate.lbService.get(TunnelType.PIKE));
                if (PikeCoreConfig.enableIpv6) {
                    // IPv6 entries are appended after the IPv4 ones, so IPv4 addresses come first.
                    addressList.addAll(labDelegate.lbService.get(TunnelType.PIKE_IPV6));
                }
            }
            List<SocketAddress> socketAddresses = PikeUtils.toSocketAddresses(addressList);
            PikeLogger.log("PikeLabTunnelService", "addresses: " + socketAddresses);
            return socketAddresses;
        }
        return null;
    }

    @Override
    public void refreshAddressList() {
        PikeLabLBServiceDelegate labDelegate = PikeLabLBServiceDelegate.getInstance();
        if (PikeLabLBServiceDelegate.enabled) {
            // reschedule the address fetch
            ExecutorTask executor = ExecutorTask.instance;
            executor.cancel(labDelegate.fetchTask);
            executor.execute(labDelegate.fetchTask);
        }
    }
}
