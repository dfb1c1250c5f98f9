/*
 * Turns player events into dispatcher events. Three kinds are forwarded as
 * EffectVideo.onEffectCallback with their name and parameter map, one becomes EffectVideo.onError
 * with a fixed code, and the rest are dropped.
 */
package com.meituan.msi.effectvideo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.sankuai.waimai.irmo.render.EventCallback;

import java.util.Map;

/**
 * IRMO事件监听，处理播放事件
 */
public class EffectVideoPlayStateListener implements EventCallback {
    public final IMsiDispatcher dispatcher;

    public EffectVideoPlayStateListener(IMsiDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onEvent(@NonNull EventName eventName, @Nullable Map<String, Object> map) {
        // Routing uses the enum's declaration order, not its names, so reordering EventName
        // changes which case runs; a null map becomes null eventParams.
        switch (eventName.ordinal()) {
            case 0:
            case 2:
            case 4:
                // 播放状态回调
                if (dispatcher != null) {
                    EffectCallBack callbackResponse = new EffectCallBack();
                    callbackResponse.eventName = eventName.name();
                    callbackResponse.eventParams = map;
                    dispatcher.dispatchEvent("EffectVideo.onEffectCallback", callbackResponse);
                }
                break;
            case 3:
                // 错误
                if (dispatcher != null) {
                    JsonObject errRsp = new JsonObject();
                    // The code is always 10003 whatever the player reported, and the map is not
                    // forwarded.
                    errRsp.addProperty("errCode", 10003);
                    errRsp.addProperty("errMsg", "播放器内部错误");
                    dispatcher.dispatchEvent("EffectVideo.onError", errRsp);
                }
                break;
            default:
                break;
        }
    }
}
