/*
 * Handles the "openPage" bridge action: when "url" is present it posts a mode-0
 * BridgeActionRunnable to the main thread and answers 200 at once.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

public class OpenPageBridgeCommand extends NeoBridge {
    @Override
    @NonNull
    public final String getAction() {
        return "openPage";
    }

    @Override
    public final JsonObject handle(ContainerContext containerContext, JsonObject jsonObject) {
        if (jsonObject.has("url")) {
            runOnMainThread(new BridgeActionRunnable(jsonObject, containerContext));
            return buildResult(200, null, null);
        } else {
            // A missing "url" answers 404 and nothing is posted.
            return buildResult(404, null, null);
        }
    }

    public static final int REQUEST_CODE = 0;
}
