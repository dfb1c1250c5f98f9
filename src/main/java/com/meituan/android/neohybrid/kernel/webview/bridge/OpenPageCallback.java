/*
 * Carries the result of a page opened by OpenPage back to JavaScript. The instance is registered
 * in NeoEventBus by OpenPage, and execute copies the given map into a JSONObject that it hands to
 * the originating handler's jsCallback.
 */
package com.meituan.android.neohybrid.kernel.webview.bridge;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.neohybrid.framework.eventbus.NeoEventBus;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收打开webview 浮层的结果
 */
public final class OpenPageCallback implements NeoEventBus.NeoEvent {
    public final OpenPage page;

    public OpenPageCallback(OpenPage page) {
        this.page = page;
    }

    @Override
    public final void execute(Map data) {
        BaseJsHandler baseJsHandler = page;
        Objects.requireNonNull(baseJsHandler);
        JSONObject jSONObject = new JSONObject();
        // Keys are cast to String; an entry that JSONObject rejects is dropped and the remaining
        // entries are still sent.
        for (Map.Entry entry : (Set<Map.Entry>) data.entrySet()) {
            try {
                jSONObject.put((String) entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // do nothing
            }
        }
        baseJsHandler.jsCallback(jSONObject);
    }
}
