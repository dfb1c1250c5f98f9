/*
 * Hooks the network layer's request lifecycle. Before a request starts, it picks a priority from
 * URL prefix lists; on a response, it forwards the request to the ConcurrencyPriorityURLManager
 * listener. Both paths do nothing unless TunnelConfig enables the controller and
 * NetStrategyManager holds at least one strategy. willStartRequest also clears a stale current
 * page id and refreshes the feature type. It returns a RequestControlInfo carrying the chosen
 * priority, or null when disabled, when given null, or when no strategies exist.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import android.text.TextUtils;

import com.sankuai.meituan.common.net.request.IRequestListener;
import com.sankuai.meituan.common.net.request.RequestControlInfo;
import com.sankuai.meituan.common.net.request.RequestInfo;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.kernel.net.controller.NetController;
import com.sankuai.meituan.kernel.net.controller.PageLifeCycleCallback;
import com.sankuai.meituan.kernel.net.controller.strategy.ConcurrencyPriorityURLManager;
import com.sankuai.meituan.kernel.net.controller.strategy.NetStrategyManager;
import com.sankuai.meituan.kernel.net.controller.strategy.PriorityUtils;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;
import com.sankuai.meituan.kernel.net.utils.LogUtil;

import java.util.List;

public class RequestListenerImpl implements IRequestListener {
    @Override
    public final void onResponse(RequestInfo requestInfo, String networkLib) {
        if (!isEnable()) {
            return;
        }
        if (requestInfo == null) {
            return;
        }

        NetController netController = NetController.getInstance();
        // Responses are forwarded only while a strategy is registered, the same gate
        // willStartRequest uses.
        if (!NetStrategyManager.getInstance().strategies.isEmpty()) {
            ConcurrencyPriorityURLManager.OnRequestListener requestListener =
                    ConcurrencyPriorityURLManager.getInstance(netController.application).requestListener;
            if (requestListener != null) {
                requestListener.onResponse(requestInfo);
            }
        }
    }

    @Override
    public final RequestControlInfo willStartRequest(RequestInfo requestInfo, String networkLib) {
        RequestControlInfo controlInfo = null;
        if (!isEnable()) {
            return null;
        }
        if (requestInfo == null) {
            return null;
        }

        NetController netController = NetController.getInstance();
        if (!NetStrategyManager.getInstance().strategies.isEmpty()) {
            if (!TextUtils.isEmpty(netController.currentPageId)) {
                String lastPage = PageLifeCycleCallback.lastResumedPage;
                // 记录的页面已失效时清空当前页面
                if (!TextUtils.isEmpty(lastPage) && !PageLifeCycleCallback.isPageActive(lastPage)) {
                    synchronized (netController) {
                        netController.setCurrentPageId("");
                    }
                }
            }
            // This passes null on every gated request, whereas the launch hook passes an intent's
            // data Uri.
            netController.updateFeatureType(null);
            ConcurrencyPriorityURLManager manager = ConcurrencyPriorityURLManager.getInstance(netController.application);
            // Medium is kept for a null URL, a URL shorter than 8 characters, or a URL that
            // matches neither prefix list.
            RequestPriority priority = RequestPriority.Medium;
            String url = requestInfo.url;
            if (url != null && url.length() >= 8) {
                if (url.startsWith("https://")) {
                    url = url.substring(8);
                } else if (url.startsWith("http://")) {
                    url = url.substring(7);
                }
                List<String> veryHighPriorityUrls = manager.veryHighPriorityUrls;
                List<String> highPriorityUrls = manager.highPriorityUrls;
                if (veryHighPriorityUrls != null && !veryHighPriorityUrls.isEmpty()
                        && PriorityUtils.startsWithAnyPrefix(url, veryHighPriorityUrls)) {
                    priority = RequestPriority.VeryHigh;
                }
                // This check runs after the VeryHigh check, so a URL matching both lists ends up
                // High.
                if (highPriorityUrls != null && !highPriorityUrls.isEmpty()
                        && PriorityUtils.startsWithAnyPrefix(url, highPriorityUrls)) {
                    priority = RequestPriority.High;
                }
                // The listener is told only about URLs that passed the length check. Shorter URLs
                // still get a Medium control info but no onRequest call.
                ConcurrencyPriorityURLManager.OnRequestListener requestListener = manager.requestListener;
                if (requestListener != null) {
                    requestListener.onRequest(requestInfo, priority);
                }
            }
            LogUtil.log("net_controller:willStartRequest:priorty:" + priority.value + ",networkLib:"
                    + (networkLib == null ? "null" : networkLib) + ",url:" + requestInfo.url);
            // A control info is built only when strategies exist; otherwise the method returns
            // null.
            controlInfo = new RequestControlInfo(priority);
        }
        return controlInfo;
    }

    @Override
    public final boolean isEnable() {
        return TunnelConfig.isNetControllerEnabled();
    }
}
