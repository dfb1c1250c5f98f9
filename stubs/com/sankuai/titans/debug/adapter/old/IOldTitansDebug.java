// Stand-in for the Titans web container's old debug adapter interface.
package com.sankuai.titans.debug.adapter.old;

public interface IOldTitansDebug {
    IOldWebProxyIntercept getWebProxy();
}
