// Stand-in for the Titans web container's adapter: what a host tells the container (scheme, title bar, URL parameter name).
package com.sankuai.titans.protocol.services;

public interface IContainerAdapter {
    String scheme();

    boolean showTitleBar();

    String h5UrlParameterName();
}
