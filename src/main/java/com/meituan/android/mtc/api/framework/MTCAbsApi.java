/*
 * Base class for bridge APIs. invoke asks the subclass to parse the JSON argument into an event,
 * stores the caller's callback keyed by that event, and then hands the event to onInvoke. The
 * subclass later calls resolve or reject with that same event; either one removes the stored
 * callback under lock and fires it. A parse failure skips onInvoke and rejects at once with a
 * failure payload. Every access to the callbacks map in this class goes through lock.
 */
package com.meituan.android.mtc.api.framework;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.framework.callback.MTCApiCallback;
import com.meituan.android.mtc.api.framework.payload.MTCBaseFailPayload;
import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;
import com.meituan.android.mtc.log.MTCLogUtils;

import java.util.HashMap;

/**
 * 抽象类，给子类提供模板方法
 */
public abstract class MTCAbsApi {
    @NonNull
    public final HashMap<MTCEvent<?>, MTCApiCallback> callbacks;
    public final Object lock = new Object();
    public String api_name;
    public String apiName;
    public MTCAbsApi(String api_name)
    {
        this.api_name = api_name;
        this.apiName = api_name;
        this.callbacks = new HashMap<>();
    }
    public final void invoke(@NonNull String eventName, @NonNull String jsonData, @NonNull MTCApiCallback callback) {
        // 子类在 onInvoke 方法中调用 resolve 或 reject 方法，并传入 event 执行对应的回调
        // 调度前，子类只需要根据 eventName, jsonData 提供 event即可

        // 1. parse param 解析参数
        // 2. 解析得到 event
        MTCEvent<MTCBasePayload> event = parseParam(eventName, jsonData);
        if (event == null) {
            MTCLogUtils.logErrorAndPrint("MTCAbsApi", "actualParseParam failed: event is null");
            // 通知JS侧参数解析错误，callbackId 从原始字符串中截取，取不到时为 -1
            MTCBaseFailPayload data = new MTCBaseFailPayload(api_name,  "data parse failed, check all parameter format");
            // Recovers callbackId by scanning the raw text, since there is no parsed event to read
            // it from. For example, {"callbackId":7,"x":1} gives rest = callbackId":7,"x":1}, and
            // the text between the colon and the first comma is "7", which parses to 7.
            int keyIndex = jsonData.indexOf("callbackId");
            int callbackId = -1;
            if (keyIndex >= 0) {
                String rest = jsonData.substring(keyIndex);
                int colonIndex = rest.indexOf(":");
                int commaIndex = rest.indexOf(",");
                int endIndex = commaIndex == -1 ? rest.length() : commaIndex;
                String idText = rest.substring(colonIndex + 1, endIndex);
                try {
                    // If parsing fails, callbackId stays -1 and the error is only logged.
                    callbackId = Integer.parseInt(idText);
                } catch (Exception e) {
                    MTCLogUtils.logError("MGCNumberUtils", "parseInt failed: " + e.getMessage());
                }
            }
            MTCEvent<MTCBasePayload> failEvent = new MTCEvent<>(eventName, callbackId, data, false);
            synchronized (lock) {
                // The callback must be stored before reject runs, because reject finds it by
                // removing failEvent from the map; without this step the JS side would get no
                // reply.
                callbacks.put(failEvent, callback);
            }
            reject(failEvent, new MTCEvent<>(eventName, failEvent.callbackId, data, false));
            return;
        }
        synchronized (lock) {
            // The callback is stored before onInvoke so that a resolve or reject made
            // synchronously inside onInvoke can already find it.
            callbacks.put(event, callback);
        }

        // Falls back to the requested event name when the parser left the event's name empty.
        if (TextUtils.isEmpty(event.event)) {
            event.event = eventName;
        }
        onInvoke(eventName, event);
    }
    /** 子类必须实现的抽象方法 */
    @Nullable
    public abstract MTCEvent<MTCBasePayload> parseParam(@NonNull String eventName, @NonNull String jsonData);

    /** 子类必须实现的抽象方法 */
    public abstract void onInvoke(@NonNull String eventName, @NonNull MTCEvent<?> event);

    /** 子类必须实现的抽象方法 */
    @NonNull
    public abstract String[] getEventNames();

    public final void resolve(@NonNull MTCEvent<?> event, @NonNull MTCEvent<?> resultEvent) {
        final MTCApiCallback callback;
        synchronized (lock) {
            // Removing the callback under lock means it fires at most once; a second resolve or
            // reject for the same event finds null and does nothing. The callback itself runs
            // outside the lock.
            callback = callbacks.remove(event);
        }
        if (callback != null) {
            callback.onSuccess(resultEvent);
        }
    }

    public final void reject(@NonNull MTCEvent<?> event, @NonNull MTCEvent<?> resultEvent) {
        final MTCApiCallback callback;
        synchronized (lock) {
            callback = callbacks.remove(event);
        }
        if (callback != null) {
            callback.onFailure(resultEvent);
        }
    }


    /**
     * Deserializes with Gson into an event with a base payload. Any exception is swallowed and
     * yields null.
     */
    @Nullable
    public final MTCEvent<?> parseEvent(@NonNull String jsonData) {
        MTCEvent<?> instance = null;
        try {
            Gson gson = new Gson();
            instance = gson.fromJson(jsonData, new TypeToken<MTCEvent<MTCBasePayload>>(){}.getType());
        } catch (Exception e) {
        }
        return instance;
    }

}
