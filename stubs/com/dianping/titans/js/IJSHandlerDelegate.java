// Stand-in for the KNB bridge's typed callback to the page.
package com.dianping.titans.js;

public interface IJSHandlerDelegate<T> {
    JsHost getJsHost();

    void successCallback(T result);

    void failCallback(T result);

    void actionCallback(T result);
}
