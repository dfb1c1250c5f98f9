/*
 * Picks the network a request goes out on before handing it to the next interceptor. Requests
 * without needWifi pass straight through. Others wait for NetworkHelper to report a network,
 * record it on the request and continue the chain inside a TaskRunner task. After dispatch, the
 * system network callback is unregistered.
 */
package com.cmic.sso.sdk.net.interceptor;

import android.net.ConnectivityManager;
import android.net.Network;

import com.cmic.sso.sdk.AuthParams;
import com.cmic.sso.sdk.net.request.Request2;
import com.cmic.sso.sdk.net.response.Callback2;
import com.cmic.sso.sdk.net.response.Result;
import com.cmic.sso.sdk.utils.Logger2;
import com.cmic.sso.sdk.utils.NetworkAvailableListener;
import com.cmic.sso.sdk.utils.NetworkHelper;
import com.cmic.sso.sdk.utils.Task2;
import com.cmic.sso.sdk.utils.TaskRunner;

import java.util.concurrent.atomic.AtomicBoolean;

public class WifiChangeInterceptor implements Interceptor2 {

    public Interceptor2 next;

    @Override
    public final void intercept(final Request2 request, final Callback2 callback, final AuthParams auth) {
        if (!request.needWifi) {
            // With no next interceptor the request is dropped and the callback is never called.
            if (next != null) {
                next.intercept(request, new ForwardingCallback(callback), auth);
            }
            return;
        }
        final NetworkHelper helper = NetworkHelper.getInstance(null);
        helper.requestNetwork(new NetworkAvailableListener() {
            // 用以确保网络请求只执行一次
            private final AtomicBoolean called = new AtomicBoolean(false);

            @Override
            public void onAvailable(final Network network, final ConnectivityManager.NetworkCallback networkCallback) {
                // getAndSet flips the flag atomically, so only the first availability report
                // dispatches the request, even if reports arrive concurrently.
                if (!called.getAndSet(true)) {
                    TaskRunner.execute(new Task2(null, auth) {
                        @Override
                        public void run() {
                            // A null network fails the request with code 102508 instead of sending
                            // it.
                            if (network != null) {
                                Logger2.debug("WifiChangeInterceptor", "onAvailable");
                                request.network = network;
                                if (next != null) {
                                    next.intercept(request, new ForwardingCallback(callback), auth);
                                }
                            } else {
                                Result result = Result.of(102508);
                                callback.onFailure(result);
                            }
                            // Runs after either branch, so the registration is dropped whether the
                            // request was sent or failed; errors while unregistering are only
                            // printed.
                            if (helper.connectivityManager != null && networkCallback != null) {
                                try {
                                    Logger2.debug("WifiNetworkUtils", "unregisterNetworkCallback");
                                    helper.connectivityManager.unregisterNetworkCallback(networkCallback);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        });
    }
}
