// Stands in for the eID reader SDK's init parameters (com.veltefen.idocr.sdk.bean.VeltefenInitParams).
package com.veltefen.idocr.sdk.bean;

import android.content.Context;

public class VeltefenInitParams {
    private Context context;
    private String appid;
    private int envIdCode;
    private String ip;
    private int port;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getEnvIdCode() {
        return envIdCode;
    }

    public void setEnvIdCode(int envIdCode) {
        this.envIdCode = envIdCode;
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

    @Override
    public String toString() {
        return "VeltefenInitParams{appid=" + appid + ", envIdCode=" + envIdCode + ", port=" + port + "}";
    }
}
