// Stand-in for Titans' web view event listener.
package com.sankuai.titans.protocol.utils;

public interface OnWebEventListener {
    void onWebViewScrollChanged(int l, int t, int oldl, int oldt);
}
