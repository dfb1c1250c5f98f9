// Stands in for Cronet's registration of a finished-request listener.
package net.gardanex;

import org.chromium.meituan.net.RequestFinishedInfo;

public class s {
    public final RequestFinishedInfo.Listener a;

    public s(RequestFinishedInfo.Listener listener) {
        this.a = listener;
    }
}
