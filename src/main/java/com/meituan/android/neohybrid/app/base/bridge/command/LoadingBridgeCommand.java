/*
 * Lets the page show or hide a loading indicator. handle reads loading_type, loading_action and
 * loading_text, which default to loading_default and empty strings, and posts the work to the main
 * thread.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import androidx.annotation.NonNull;
import androidx.camera.core.processing.h;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

import java.util.Arrays;
import java.util.List;

public class LoadingBridgeCommand extends NeoBridge {
    /**
     * Resolves to LoadingBridgeCommand_loading_dialog.
     */
    public static final String DIALOG_KEY = "LoadingBridgeCommand" + "_loading_dialog";
    private static final List<String> ACTIONS = Arrays.asList("show", "hidden");

    @Override
    public final JsonObject handle(ContainerContext container, JsonObject data) {
        String loadingType = data.has("loading_type") ? data.get("loading_type").getAsString() : "loading_default";
        String type = data.has("loading_action") ? data.get("loading_action").getAsString() : "";
        String msg = data.has("loading_text") ? data.get("loading_text").getAsString() : "";
        // Only the actions show and hidden pass. Any other action, a missing one included, gets
        // 403 and nothing is posted.
        if (!ACTIONS.contains(type)) {
            return buildResult(403, "Forbidden", null);
        } else {
            runOnMainThread(new h(container, loadingType, type, msg, 1));
            return buildResult(200, "", null);
        }
    }

    @Override
    public final @NonNull String getAction() {
        return "loading";
    }
}
