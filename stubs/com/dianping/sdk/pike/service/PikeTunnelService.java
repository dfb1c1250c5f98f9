// Stands in for Pike's default long-link service (its gateway addresses come from the maker's servers: none here).
package com.dianping.sdk.pike.service;

import android.content.Context;

import java.net.SocketAddress;
import java.util.Collections;
import java.util.List;

public class PikeTunnelService extends PikeBaseTunnelService {
    public PikeTunnelService(Context context) {
        super(context, "PikeTunnelService");
    }

    @Override
    public List<SocketAddress> getAddressList() {
        return Collections.emptyList();
    }

    @Override
    public void refreshAddressList() {
    }
}
