/*
 * Resolves a bridge action name to a bridge by asking the service loader for the NeoBridge
 * implementations registered under that name.
 */
package com.meituan.android.neohybrid.app.base.bridge;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.BridgeManager;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class BridgeManagerImpl implements BridgeManager {
    @Override
    public final NeoBridge createBridgeCommand(String type) {
        List<NeoBridge> neoBridges = ServiceLoader.getServiceInstances(NeoBridge.class, type, null);
        // With no match, a fallback bridge answers 404 under the action error, so callers never
        // get null. With several matches, only the first in list order is used.
        if (neoBridges == null || neoBridges.size() <= 0) {
            return new NeoBridge() {
                @Override
                public final JsonObject handle(ContainerContext container, JsonObject data) {
                    return this.buildResult(404, "action not found", null);
                }

                @Override
                public final @NonNull String getAction() {
                    return "error";
                }
            };
        } else {
            return neoBridges.get(0);
        }
    }
}
