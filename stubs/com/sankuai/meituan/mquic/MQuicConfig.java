// Stands in for the QUIC engine's settings (handed to the native engine; process-wide switches are static).
package com.sankuai.meituan.mquic;

public class MQuicConfig {
    public static volatile boolean switchSocketCb;
    public static volatile int loopNum;
    public static volatile boolean quicImplV2Enable;
    public static volatile boolean quicClientV2Enable;

    public static class TransportConfig {
    }

    public static class CongestionConfig {
    }

    public static class ClientCustomConfig {
    }

    private final TransportConfig transportConfig = new TransportConfig();
    private final CongestionConfig congestionConfig = new CongestionConfig();
    private final ClientCustomConfig clientCustomConfig = new ClientCustomConfig();

    public TransportConfig getTransportConfig() {
        return transportConfig;
    }

    public CongestionConfig getCongestionConfig() {
        return congestionConfig;
    }

    public ClientCustomConfig getClientCustomConfig() {
        return clientCustomConfig;
    }
}
