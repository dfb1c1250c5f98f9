// Stand-in for the Titans web container's host adapter: the scheme, title bar choice and URL parameter a page opens with.
package com.sankuai.titans.protocol.services;

public interface IContainerAdapter {
    String scheme();

    boolean showTitleBar();

    String h5UrlParameterName();
}
