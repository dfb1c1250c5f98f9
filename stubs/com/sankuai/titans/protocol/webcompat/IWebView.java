// Stand-in for Titans' web view face (web container engine): the page sizes the white-screen check reads.
package com.sankuai.titans.protocol.webcompat;

public interface IWebView {
    int getContentHeight();

    float getScale();
}
