// Stand-in for the KNB container's WebView-creation failure callback.
package com.sankuai.meituan.android.knb.listener;

public interface OnWebViewInitFailedListener {
    void onFailed(Throwable e);
}
