// Stands in for Recce's web view interface: the page to show and its error and load-end callbacks.
package com.meituan.android.recce.views.web;

public interface IRecceWebView {
    interface OnErrorCallback {
        void onError(String error);
    }

    interface OnLoadEndCallback {
        void onLoadEnd();
    }

    void setUrl(String url);

    void setOnError(OnErrorCallback errorCallback);

    void setOnLoadEnd(OnLoadEndCallback loadEnd);

    void setScrollEnabled(boolean scrollEnabled);
}
