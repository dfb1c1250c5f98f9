/*
 * Exposes server-sent-event streams to a script container. A start call checks the URL, builds a
 * request with an event-stream Accept header, opens an EventSource and keeps it in eventSources
 * under the caller's taskId. The listener made for each start turns stream open, message, close
 * and failure into SseTask.onOpen, onMessage, onClosed and onError events dispatched with that
 * taskId. An abort call removes and cancels the stream for one taskId, and container destruction
 * cancels the stored streams and empties the map.
 */
package com.sankuai.meituan.kernel.net.msi;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.ResponseWithInnerData;
import com.meituan.msi.lifecycle.IContainerLifeCycle;
import com.sankuai.meituan.kernel.net.EventSourceInjector;
import com.sankuai.meituan.kernel.net.msi.log.ApiLog;
import com.sankuai.meituan.kernel.net.msi.sse.SseConnectParam;
import com.sankuai.meituan.kernel.net.msi.sse.SseErrorEvent;
import com.sankuai.meituan.kernel.net.msi.sse.SseMessageEvent;
import com.sankuai.meituan.retrofit2.Headers;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.EventSource;
import com.sankuai.meituan.retrofit2.raw.EventSourceListener;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves both as the API handler and as a container lifecycle listener, so streams opened here can
 * be torn down in onDestroy.
 */
public class SseApi implements IMsiApi, IContainerLifeCycle {
    /**
     * Keyed by taskId. Entries are added only after connect() returns without throwing, and
     * removed only by SseTask.abort or onDestroy, or replaced by a later start with the same taskId.
     */
    public final ConcurrentHashMap<String,EventSource> eventSources;

    public SseApi() {
        eventSources = new ConcurrentHashMap<>();
    }

    /**
     * Does no work itself and returns the shared empty response; streams are opened through
     * SseTask.start.
     */
    @MsiApiMethod(name = "SseTask")
    public EmptyResponse SseTask(final MsiContext context) {
        return EmptyResponse.INSTANCE;
    }

    /**
     * The callback methods are empty; they only declare event names whose payloads are sent by the
     * listener built in createSseConnection.
     */
    @MsiApiMethod(name = "SseTask.onMessage", isCallback = true, response = SseMessageEvent.class)
    public void onMessage(MsiContext context) {
    }

    @MsiApiMethod(name = "SseTask.onOpen", isCallback = true)
    public void onOpen(MsiContext context) {
    }

    @MsiApiMethod(name = "SseTask.onClosed", isCallback = true)
    public void onClose(MsiContext context) {
    }

    @MsiApiMethod(name = "SseTask.onError", isCallback = true, response = SseErrorEvent.class)
    public void onError(MsiContext context) {
    }

    @MsiApiMethod(name = "SseTask.abort")
    public void closeSseConnection(final MsiContext context) {
        // The taskId comes from the inner arguments, not from the request bean, and is the key
        // into eventSources.
        String taskId = context.getInnerArgs().get("taskId").getAsString();
        if(taskId == null || taskId.isEmpty()) {
            context.onError("taskId 为空", MSIError.createLevel2Error(29999));
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        final ResponseWithInnerData<Map<String, Object>> responseWithInnerData = new ResponseWithInnerData<>();
        responseWithInnerData.innerData = map;

        // An unknown or already closed taskId is only logged and still reports success with the
        // same taskId payload, so repeated aborts behave alike for the caller.
        EventSource eventSource = eventSources.get(taskId);
        if (eventSource == null) {
            ApiLog.error("taskId: " + taskId + " eventSource not found");
            context.onSuccess(responseWithInnerData);
            return;
        }
        try {
            // Removal comes before cancel so the map no longer holds the stream even if cancel
            // throws; such a failure is only logged and success is still reported.
            eventSources.remove(taskId);
            eventSource.cancel();
        } catch (Exception e) {
            ApiLog.error("sseConnection close fail");
        }
        context.onSuccess(responseWithInnerData);
    }

    @MsiApiMethod(name = "SseTask.start", request = SseConnectParam.class, onSerializedThread = true)
    public void createSseConnection(final SseConnectParam param, final MsiContext context) {
        String taskId = context.getInnerArgs().get("taskId").getAsString();
        final String url = param.url;
        String method = param.method;
        JsonElement data = param.data;
        if(taskId == null || taskId.isEmpty()) {
            context.onError("taskId 为空", MSIError.createLevel2Error(29999));
            return;
        }

        // 拼装URL
        HttpUrl mtRetrofitBaseUrl = HttpUtil.baseUrl;
        // 校验url是否合法
        boolean isValidUrl = false;
        try {
            Uri parsedUrl = Uri.parse(url);
            String scheme = parsedUrl.getScheme();
            if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                String host = parsedUrl.getHost();
                if(host != null && !host.isEmpty()) {
                    isValidUrl = true;
                }
            }
        } catch (Exception ignore) {
        }
        if (!isValidUrl) {
            context.onError("url 格式不合法", MSIError.createLevel2Error(29999));
            return;
        }
        Map<String, String> queryParams = param.param;
        // Query params are appended to the caller's url first, and the result is then processed
        // with the _mt option to give the URL actually requested.
        final String query = HttpUtil.appendQuery(url, queryParams);
        final String fullUrl = HttpUtil.processUrl(query, param._mt, context);


        Map<String, String> header = new HashMap<>();
        // Accept is set before the caller headers are merged, so a caller header with the same key
        // replaces it.
        header.put("Accept", "text/event-stream");
        Map<String, String> inputHeader = param.header;
        if(inputHeader != null) {
            header.putAll(inputHeader);
        }
        HttpUtil.processHeaders(header, param._mt, context);

        Headers headers = Headers.of(header);
        // The content-type header, if present, is the media type handed to createRequestBody along
        // with the method and serialized data.
        String mediaType = headers.get("content-type");
        String body = HttpUtil.toBodyString(data);

        RequestBody requestBody = HttpUtil.createRequestBody(method, data, body, mediaType, null, true);

        Request request = new Request.Builder().url(fullUrl).method(method).timeout(0).body(requestBody).headers(headers.headerList).build();

        EventSourceListener eventSourceListener = new EventSourceListener() {

            @Override
            public void onOpen(EventSource eventSource, RawResponse response) {
                context.dispatchEvent("default", "SseTask.onOpen", null, taskId);
            }

            @Override
            public void onEvent(EventSource eventSource, @Nullable String id, @Nullable String type, String data) {
                SseMessageEvent sseMessageEvent = new SseMessageEvent();
                sseMessageEvent.id = id;
                sseMessageEvent.event = type;
                sseMessageEvent.data = data;
                context.dispatchEvent("default", "SseTask.onMessage", sseMessageEvent, taskId);
            }

            @Override
            public void onClosed(EventSource eventSource) {
                context.dispatchEvent("default","SseTask.onClosed", null, taskId);
            }

            @Override
            public void onFailure(EventSource eventSource, @Nullable Throwable t, @Nullable RawResponse response) {
                // 处理错误
                SseErrorEvent sseErrorEvent = new SseErrorEvent();
                // With an HTTP response its status code and reason are forwarded, so a 404 gives
                // errCode 404; without one errCode is 500 and msg is the throwable's message, or
                // unknown error when t is null.
                if (response != null) {
                    sseErrorEvent.errCode = response.code();
                    sseErrorEvent.msg = response.reason();
                } else {
                    sseErrorEvent.errCode = 500;
                    sseErrorEvent.msg = "unknown error";
                    if (t != null) {
                        sseErrorEvent.msg = t.getMessage();
                    }
                }
                context.dispatchEvent(null, "SseTask.onError", sseErrorEvent, taskId);
            }
        };

        Retrofit retrofit = null;
        try {
            retrofit = new Retrofit.Builder().baseUrl(HttpUtil.baseUrl).eventSourceFactory(new EventSourceInjector() {
                @Override
                public boolean enableRisk() {
                    return true;
                }
            }).build();
            EventSource eventSource = retrofit.newEventSource(request, eventSourceListener);
            // connect runs before the stream is stored, so a throwing connect leaves no entry;
            // every exception in this block is reported as error 20001.
            eventSource.connect();
            // A second start with the same taskId replaces the stored stream and cancels the old
            // one, so one taskId tracks at most one stream.
            EventSource previous = eventSources.put(taskId, eventSource);
            if (previous != null && previous != eventSource) {
                try {
                    previous.cancel();
                } catch (Exception ignore) {
                }
            }
        } catch (Exception e) {
            ApiLog.error("sse connection error, url is " + fullUrl);
            context.onError("sse 连接失败", MSIError.createLevel2Error(20001));
            return;
        }
        // Success is reported once connect has returned; the open event reaches the caller
        // separately through the listener.
        context.onSuccess(null);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        // Streams are cancelled in turn; an exception ends the loop silently, and the map is
        // cleared in either case.
        Collection<EventSource> eventSourceCollection = eventSources.values();

        try {
            for (EventSource eventSource : eventSourceCollection) {
                eventSource.cancel();
            }
        } catch (Exception ignore) { }
        eventSources.clear();
    }


    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
