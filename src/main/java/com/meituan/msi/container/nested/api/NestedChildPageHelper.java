/*
 * Static defaults that an IMSINestedChildPage implementation can delegate to. The parent lifecycle
 * hooks do nothing, and event names pass through unchanged. The invoke methods forward to the
 * page's own child invoker through InvokerHelper, together with the page's event extra params.
 */
package com.meituan.msi.container.nested.api;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMSIInvoker;
import com.meituan.msi.container.nested.core.InvokerHelper;

public final class NestedChildPageHelper {

  public static void onParentPageAppear(IMSINestedChildPage iChildPage) {
  }

  public static void onParentPageDisappear(IMSINestedChildPage iChildPage) {
  }

  public static void onParentPageDestroy(IMSINestedChildPage iChildPage) {
  }

  public static void invokeChild(IMSINestedChildPage iChildPage, @NonNull String event, @NonNull JsonObject params, ApiCallback<String> callback) {
    IMSIInvoker childMSIInvoker = iChildPage.getChildMSIInvoker();
    // A page without a child invoker silently drops the call, and the callback is never invoked.
    if (childMSIInvoker == null) {
      return;
    }
    InvokerHelper.callInvoker(iChildPage, childMSIInvoker,
        event, params, callback, iChildPage.getEventExtraParams());

  }

  public static String invokeChildSync(IMSINestedChildPage iChildPage, @NonNull String event, @NonNull JsonObject params) {
    IMSIInvoker childMSIInvoker = iChildPage.getChildMSIInvoker();
    // Returns null rather than throwing when the page has no child invoker.
    if (childMSIInvoker == null) {
      return null;
    }

    return InvokerHelper.callInvokerSync(iChildPage, childMSIInvoker,
        event, params, iChildPage.getEventExtraParams());
  }

  public static String replaceEventName(IMSINestedChildPage iChildPage, @NonNull String event) {
    return event;
  }
}
