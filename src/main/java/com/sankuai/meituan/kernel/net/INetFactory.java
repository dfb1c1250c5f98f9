/*
 * Contract for the network entry point: it is initialised from an INetFactoryBuilder and can
 * report whether that has happened, then hands out raw-call factories by key or from an injector,
 * event-source and WebSocket factories, a monitor service, a settings refresh and URL decoration
 * with analytics parameters.
 */
package com.sankuai.meituan.kernel.net;

import androidx.annotation.NonNull;

import com.sankuai.meituan.retrofit2.raw.EventSource;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.WebSocket;

public interface INetFactory {
    RawCall.Factory getCallFactory(String key);

    RawCall.Factory getCallFactoryWithInjector(@NonNull INetInjector iNetInjector);

    EventSource.Factory getEventSourceFactory(@NonNull EventSourceInjector eventSourceInjector);

    IMonitorService getMonitorService();

    WebSocket.Factory getWebSocketFactory(@NonNull WebSocketInjector webSocketInjector);

    void init(INetFactoryBuilder iNetFactoryBuilder);

    boolean isInitialized();

    void updateSetting();

    String appendAnalyzeParams(String url);
}
