// Stands in for NeoHybrid's bridge message: the code (0 success, negative failure), its message and
// the data, as it goes to and from the page in JSON.
package com.meituan.android.neohybrid.neo.bridge.bean;

public class NeoBridgeBean {
    public int code;
    public String message;
    public Object data;

    public NeoBridgeBean() {
    }

    public NeoBridgeBean(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
