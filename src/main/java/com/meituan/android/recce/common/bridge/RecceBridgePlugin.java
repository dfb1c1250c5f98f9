/*
 * Plugin whose init registers bridge interface names and their handler classes in the shared lazy
 * interface map of RecceBridgeManager. RecceCustomBridgeProvider builds a fresh name-to-class map
 * on each call. init walks that map and inserts each pair, stopping if a name is already bound to
 * a different class. Calling init again with the same provider passes, because identical mappings
 * pass the check. The plugin also reports a fixed name and version and an empty container list.
 */
package com.meituan.android.recce.common.bridge;

import android.content.Context;
import android.util.Log;

import com.meituan.android.recce.ReccePluginImp;
import com.meituan.android.recce.bridge.RecceBridgeManager;
import com.meituan.android.recce.bridge.RecceBridgeProvider;
import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.common.bridge.env.RecceEnv;
import com.meituan.android.recce.common.bridge.eventCenter.ReccePublishApi;
import com.meituan.android.recce.common.bridge.knb.RecceKnbApi;
import com.meituan.android.recce.common.bridge.msi.RecceMsiApi;
import com.meituan.android.recce.common.bridge.request.RecceGeneralNetworkRequestApi;
import com.meituan.android.recce.common.bridge.storage.ClearBridge;
import com.meituan.android.recce.common.bridge.storage.ReadBridge;
import com.meituan.android.recce.common.bridge.storage.RemoveBridge;
import com.meituan.android.recce.common.bridge.storage.WriteBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecceBridgePlugin extends ReccePluginImp {

    @Override
    public final String getPluginName() {
        return "RecceBridgePlugin";
    }

    @Override
    public final void init(Context context) {
        RecceCustomBridgeProvider provider = new RecceCustomBridgeProvider();
        ConcurrentHashMap registeredInterfaces = RecceBridgeManager.lazyInterfaceMap;
        // Register each interface lazily; an already registered name must not be bound to another class
        for (Map.Entry<String, Class<? extends RecceCustomApi>> entry : provider.getCustomApis().entrySet()) {
            Class<?> registered = RecceBridgeManager.lazyInterfaceMap.get(entry.getKey());
            // If the same class is already bound, the entry passes, so repeated init calls are
            // allowed. If a different class is bound, registration stops with a RuntimeException,
            // and any entries put earlier in this loop stay in the map.
            if (registered != null && registered != entry.getValue()) {
                Log.e("", "Lazy Interface [" + entry.getKey() + ": " + entry.getValue()
                        + "] has been replaced by [" + entry.getKey() + ": " + registered + "]");
                throw new RuntimeException("Interface " + entry.getKey()
                        + " has already been registered, please don't override it or change an interface name");
            }
            RecceBridgeManager.lazyInterfaceMap.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final String getPluginVersion() {
        // This is the same string that EnvInfo reports as recceVersion, so keep the two in step.
        return "1.26.0.7";
    }

    @Override
    public final String[] getSupportedContainers() {
        return new String[0];
    }

    public static class RecceCustomBridgeProvider implements RecceBridgeProvider {

        @Override
        public final Map<String, Class<? extends RecceCustomApi>> getCustomApis() {
            // A new HashMap is built on every call. Keys are case-sensitive names, and each must
            // map to one class for good, since init rejects rebinding a name.
            Map<String, Class<? extends RecceCustomApi>> bridgeMap = new HashMap<>();
            bridgeMap.put("env", RecceEnv.class);
            bridgeMap.put("KNB", RecceKnbApi.class);
            bridgeMap.put("notifyError", RecceNotifyErrorApi.class);
            bridgeMap.put("canIUse", RecceCanIUseApi.class);

            bridgeMap.put("publish", ReccePublishApi.class);
            bridgeMap.put("setStorage", WriteBridge.class);
            bridgeMap.put("getStorage", ReadBridge.class);
            bridgeMap.put("clearStorage", ClearBridge.class);
            bridgeMap.put("removeStorage", RemoveBridge.class);
            bridgeMap.put("Request", RecceGeneralNetworkRequestApi.class);
            bridgeMap.put("MSI", RecceMsiApi.class);
            bridgeMap.put("openPage", RecceOpenPageApi.class);
            bridgeMap.put("closePage", RecceClosePageApi.class);
            // The logged size is 13 while every key here stays distinct; a repeated key would
            // silently overwrite and lower it.
            Log.i("Recce-Android", "bridgeMap size = " + bridgeMap.size());
            return bridgeMap;
        }
    }
}
