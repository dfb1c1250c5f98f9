/*
 * Shared helpers for the aggregated pike channel, whose receivers are held in a map from bizId to
 * a set of listeners. The helpers remove a receiver from every set and deliver an event to all
 * receivers of one bizId, either inline or on the serialized executor. They also flatten JSON
 * extras into string maps and adapt SDK callbacks to PikeCallback.
 */
package com.meituan.msi.pike;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.CommonCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.MSIExecutors;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * aggPike公共工具
 */
public class PikeUtils {

    /**
     * 管理和推送消息监听者
     */
    public interface OnPikeMessageReceive {
        void onMessageReceive(@NonNull String name, @NonNull Object message);
    }

    /**
     * Removes the receiver from the set of every bizId but leaves any empty sets in the map; null
     * or empty maps and sets are skipped.
     */
    public static void removeReceiver(@NonNull OnPikeMessageReceive receiver, Map<String, Set<OnPikeMessageReceive>> receivers) {
        if (receivers != null && !receivers.isEmpty()) {
            for (Set<OnPikeMessageReceive> set : receivers.values()) {
                if (set != null && !set.isEmpty()) {
                    set.remove(receiver);
                }
            }
        }
    }
    /**
     * Joins the aliases with '、' and then deletes the trailing separator, so {a, b} gives "a、b" in
     * the set's iteration order, and an empty set leaves the alias part empty.
     */
    public static String buildAliasConflictMessage(String bizId, Set<String> aliases) {
        StringBuilder stringBuilder = new StringBuilder();

        for(String alias : aliases) {
            stringBuilder.append(alias).append("、");
        }

        int lastIndex = stringBuilder.lastIndexOf("、");
        if(lastIndex != -1) {
            stringBuilder.deleteCharAt(lastIndex);
        }

        return "已存在bizId为" + bizId + "，alias为" + stringBuilder + "的client，无需重复初始化";
    }

    /**
     * The map lookup happens inside the task, so with serialized true the event goes to the
     * receivers present when the task runs, not to those present at call time.
     */
    public static void dispatchMessage(String eventName, String bizId, Map<String, Set<OnPikeMessageReceive>> receivers, Object result, boolean serialized) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if(receivers != null && !receivers.isEmpty()) {
                    Set<OnPikeMessageReceive> receiverSet = receivers.get(bizId);
                    if(receiverSet != null && !receiverSet.isEmpty()) {
                        for(OnPikeMessageReceive receiver : receiverSet) {
                            receiver.onMessageReceive(eventName, result);
                        }
                    }
                }
            }
        };
        if(serialized) {
            MSIExecutors.Serialized.execute(task);
        } else {
            task.run();
        }
    }

    public static Map<String, String> toStringMap(JsonObject input) {
        Map<String, String> result = new HashMap<>();
        if(input != null) {
            Set<String> keySet = input.keySet();
            for(String key : keySet) {
                JsonElement element = input.get(key);
                if(element == null) {
                    continue;
                }
                // Primitives keep their raw text (the JSON string "x" becomes x, without quotes),
                // while objects, arrays and JSON null are stored as their JSON text.
                result.put(key, element.isJsonPrimitive() ? element.getAsString() : element.toString());
            }
        }
        return result;
    }

    /**
     * Every SDK success becomes an empty-string success; a failure becomes status 500, with the
     * SDK code wrapped as MSIError(2, code).
     */
    public static CommonCallback toCommonCallback(PikeCallback callback) {
        return new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccess("");
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onError(500, msg, new MSIError(2, code));
            }
        };
    }
    public static void logError(@NonNull String tag, @NonNull String message) {
        ApiLog.e(tag + " " + message);
    }
}
