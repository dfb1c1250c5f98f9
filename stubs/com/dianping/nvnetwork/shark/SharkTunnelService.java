// Stands in for Shark's tunnel service (long-lived TCP/QUIC links to the maker's gateway, unreachable here):
// it is created and started, but no tunnel ever connects, so requests take the HTTP path.
package com.dianping.nvnetwork.shark;

import android.content.Context;

public class SharkTunnelService {
    public enum UseType {
        QUIC,
        TCP_OLD,
        TCP_VIP
    }

    public final Context context;
    public final UseType useType;
    public final int priority;
    public volatile boolean started;

    public SharkTunnelService(Context context, UseType useType, int priority) {
        this.context = context;
        this.useType = useType;
        this.priority = priority;
    }

    public void start() {
        started = true;
    }

    public void preconnect() {
    }
}
