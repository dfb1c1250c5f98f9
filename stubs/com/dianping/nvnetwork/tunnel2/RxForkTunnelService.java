// Stands in for Shark's long-link tunnel service (the maker's gateway is not reachable here): it never connects, so requests fail as not connected.
package com.dianping.nvnetwork.tunnel2;

import android.content.Context;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.RxHttpService;
import com.dianping.nvnetwork.shark.NvConnectionCallback;
import com.dianping.nvnetwork.shark.SharkTunnelWrapperService;

import java.net.ConnectException;

import rx.Observable;

public class RxForkTunnelService implements RxHttpService {
    public final Context context;
    public RxForkTunnelService(Context context) {
        this.context = context;
    }

    /** The Shark tunnels (QUIC, VIP, TCP) this service routes to, made on first use. */
    public SharkTunnelWrapperService sharkTunnelWrapperService;

    public synchronized SharkTunnelWrapperService getSharkTunnelWrapperService() {
        if (sharkTunnelWrapperService == null) {
            sharkTunnelWrapperService = new SharkTunnelWrapperService(context);
        }
        return sharkTunnelWrapperService;
    }

    /** No tunnel connection ever succeeds here, so the callback is never told. */
    public void addConnectionCallback(NvConnectionCallback callback) {
    }

    @Override
    public Observable<Response> exec(Request request) {
        return Observable.error(new ConnectException("shark tunnel not connected"));
    }
}
