/*
 * Payload sent with EffectVideo.onEffectCallback, holding the player event's enum name and its
 * parameter map.
 */
package com.meituan.msi.effectvideo;

import com.meituan.msi.annotations.MsiSupport;

import java.util.Map;

@MsiSupport
public class EffectCallBack {
    public Map<String, Object> eventParams;

    public String eventName;

    public EffectCallBack() {
    }
}
