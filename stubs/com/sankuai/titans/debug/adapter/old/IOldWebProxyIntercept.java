// Stand-in for the Titans web container's debug web proxy interface.
package com.sankuai.titans.debug.adapter.old;

public interface IOldWebProxyIntercept {
    void setProxyUrl(String url);
}
