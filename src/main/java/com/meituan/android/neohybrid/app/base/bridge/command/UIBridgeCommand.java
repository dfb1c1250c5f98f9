/*
 * Handles the "ui" bridge action by posting a mode-1 BridgeActionRunnable, which applies
 * "transparent" and "no_swipe_back" to the container's UI config on the main thread.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

public class UIBridgeCommand extends NeoBridge {
    @Override
    @NonNull
    public final String getAction() {
        return "ui";
    }

    @Override
    public final JsonObject handle(ContainerContext containerContext, JsonObject jsonObject) {
        runOnMainThread(new BridgeActionRunnable(containerContext, jsonObject));
        // Answers 200 with an empty data object before the flags are applied, whatever the
        // parameters hold.
        return buildResult(200, "", new JsonObject());
    }

    public static final int REQUEST_CODE = 0;
}
