// Stands in for Shark's tunnel service (long-lived TCP/QUIC links to the maker's gateway, unreachable here):
// it is created and started, but no tunnel ever connects, so requests take the HTTP path.
package com.dianping.nvnetwork.shark;

import android.content.Context;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.RxHttpService;

import java.net.ConnectException;

import rx.Observable;

public class SharkTunnelService implements RxHttpService {
    public enum UseType {
        QUIC,
        TCP_OLD,
        TCP_VIP
    }

    public final Context context;
    public final UseType useType;
    public final int priority;
    public volatile boolean started;
    /** No link ever connects, so the tunnel has no extension hooks and nothing to close. */
    public final Tunnel tunnel = new Tunnel();
    public final CallbackManager callbackManager = new CallbackManager();

    public static class Tunnel {
        public com.dianping.nvtunnelkit.kit.BaseTunnelExt getTunnelExt() {
            return null;
        }

        public void close() {
        }
    }

    /** Services whose tunnel callbacks are registered; none are, as no link connects. */
    public static class CallbackManager {
        public void removeCallback(SharkTunnelService service) {
        }
    }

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

    /** No tunnel connects here: every request fails as not connected. */
    @Override
    public Observable<Response> exec(Request request) {
        return Observable.error(new ConnectException("shark tunnel not connected"));
    }
}
