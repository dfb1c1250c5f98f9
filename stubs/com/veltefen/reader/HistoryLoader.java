// Stands in for the eID reader SDK's server address holder (com.veltefen.reader.HistoryLoader).
package com.veltefen.reader;

public final class HistoryLoader {
    private static final HistoryLoader INSTANCE = new HistoryLoader();
    private String ip;
    private int port;

    public static HistoryLoader getInstance() {
        return INSTANCE;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
