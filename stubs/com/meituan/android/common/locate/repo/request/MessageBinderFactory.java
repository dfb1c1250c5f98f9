// Stands in for the legacy locate SDK's collector message binder: the id of the collector's current request.
package com.meituan.android.common.locate.repo.request;

public final class MessageBinderFactory {
    public static volatile String currentReqId = "";

    private MessageBinderFactory() {
    }
}
