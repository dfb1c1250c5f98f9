/*
 * Declares a nested observer with one no-argument callback, onTunnelParamsGet.
 */
package com.meituan.android.neohybrid.neo.tunnel;

public interface TunnelListener {

    interface Observer {

        void onTunnelParamsGet();
    }
}
