/*
 * Delivers a posted event's data string to each listener registered under its name in the shared
 * EventCenter, holding the center's lock throughout. It answers the bytes of "1" whether the name
 * is empty, has no listeners or was delivered.
 */
package com.meituan.android.recce.common.bridge.eventCenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.bridge.RecceInterface;

import java.util.List;

/**
 * 将事件分发给 EventCenter 中该事件的监听
 */
public class ReccePublishApi extends RecceCustomApi {    

    @RecceInterface(paramsList = {"eventName", "eventData"}, resultList = {})
    public byte[] postEvent(String eventName, String eventData, JsonArray recceCallback) {
        Log.d("Recce-Android", "ReccePublishApi");
        EventCenter eventCenter = EventCenter.getInstance();
        synchronized(eventCenter) {
            if (TextUtils.isEmpty(eventName)) {
                return "1".getBytes();
            }

            List<EventListenerInterface> listeners =
                    eventCenter.listenersByEvent.get(eventName);
            if (listeners == null) {
                return "1".getBytes();
            }

            // Listeners run in list order on the calling thread while the lock is held, so one
            // that throws stops delivery to those after it.
            for(EventListenerInterface eventListener : listeners) {
                eventListener.postEvent(eventData);
            }
            return "1".getBytes();
        }    
    }
}
