// Stands in for NeoHybrid's web-request notice to the hosting container.
package com.meituan.android.neohybrid.neo.notification;

public interface NeoWebNotification {
    @Deprecated
    void onWebRequestFail(String module, String method, String desc);
}
