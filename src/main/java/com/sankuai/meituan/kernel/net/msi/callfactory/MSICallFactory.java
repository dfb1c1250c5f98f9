/*
 * Builds Retrofit raw call factories and a WebSocket injector, each from a fresh
 * MsiNetInjectorFactory, so the scheme string picks the injector that sets up the underlying
 * OkHttp client.
 */
package com.sankuai.meituan.kernel.net.msi.callfactory;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.kernel.net.WebSocketInjector;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class MSICallFactory {
    public static volatile RawCall.Factory rawCallFactory;
    public static volatile OkHttp3CallFactory okHttp3CallFactory;

    public static RawCall.Factory createCallFactory(String scheme) {
        // The scheme should be request, upload, download or webSocket; any other scheme passes a
        // null injector on, and a null scheme throws NullPointerException in the switch.
        return RetrofitCallFactorySingleton.getCallFactory(new MsiNetInjectorFactory().createInjector(scheme));
    }

    public static WebSocketInjector createWebSocketInjector() {
        // The cast holds because the webSocket branch returns WebSocketNetInjector, a
        // WebSocketInjector subclass.
        return (WebSocketInjector) new MsiNetInjectorFactory().createInjector("webSocket");
    }
}
