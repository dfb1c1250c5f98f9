/*
 * Registers a key with Horn and forwards each change reported with a true flag to an
 * ICloudControlCallback as a non-null string.
 */
package com.sankuai.meituan.mapfoundation.cloudcontrol;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.Map;

public final class CloudControl {

    /**
     * 云控平台注册与监听方法
     *
     * @param key 云控注册的key
     * @param listener callback
     * @param map 注册时附带的参数，为null时不传
     */
    public static void register(String key, final ICloudControlCallback listener, Map<String, Object> map) {
        // Any exception during registration is swallowed, so the caller gets no error signal.
        try {
            HornCallback hornCallback = new HornCallback() {
                @Override
                public final void onChanged(boolean b, String s) {
                    // Notifications with a false flag are dropped before the listener is called.
                    if (!b) {
                        return;
                    }
                    // A null payload is turned into an empty string, so listeners never receive
                    // null.
                    if (s == null) {
                        s = "";
                    }
                    if (listener != null) {
                        listener.cloudConfig(s);
                    }
                }
            };
            // The overload with extra parameters is used only when a map is given.
            if(map == null){
                Horn.register(key, hornCallback);
            }else{
                Horn.register(key, hornCallback, map);
            }

        } catch (Exception ignored) {

        }
    }


}
