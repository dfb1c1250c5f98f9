// Stands in for the sniffer SDK's proxy: the shared instance forwards reports to Sniffer.
package com.meituan.android.common.sniffer;

public class SnifferProxy {
    public static volatile SnifferProxy a = new SnifferProxy();

    public void smell(String business, String module, String type, String describe, String log) {
        Sniffer.smell(business, module, type, describe, log);
    }
}
