/*
 * Runs one of two bridge actions on whichever thread executes it. The mode is fixed at
 * construction and only the argument order of the two constructors sets it: mode 0 opens a page
 * from the "url" parameter, and mode 1 applies UI flags to the container's "ui" plugin config.
 * Commands pass instances to runOnMainThread, so the activity and view work happens on the main
 * thread.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.config.UIConfig;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

public final class BridgeActionRunnable implements Runnable {
    @Override
    public final void run() {
        switch(this.mode) {
        case 0:
        default:
            ContainerContext pageContext = this.context;
            JsonObject jsonObject = this.params;
            int REQUEST_CODE = OpenPageBridgeCommand.REQUEST_CODE;
            Intent openPageIntent = new Intent();
            Uri openPageUri = Uri.parse(jsonObject.get("url").getAsString());
            openPageIntent.setData(openPageUri);
            openPageIntent.setAction("android.intent.action.VIEW");
            // Restricts resolution to activities in the host app's own package. It assumes "url"
            // exists, and the open-page command checks that before posting.
            openPageIntent.setPackage(pageContext.getActivity().getPackageName());
            pageContext.getActivity().startActivity(openPageIntent);
            return;
        case 1:
            ContainerContext uiContext = this.context;
            JsonObject uiParams = this.params;
            int uiRequestCode = UIBridgeCommand.REQUEST_CODE;
            // Only keys present in the parameters change the config; absent keys keep their
            // current values.
            UIConfig uiConfig = (UIConfig)uiContext.getContainerConfig().getPluginConfig("ui");
            if (uiParams.has("transparent")) {
                uiConfig.setTransparent(uiParams.get("transparent").getAsBoolean());
            }

            if (uiParams.has("no_swipe_back")) {
                uiConfig.setNoSwipeBack(uiParams.get("no_swipe_back").getAsBoolean());
            }

            // Tells the container view that the config changed so the new flags take effect.
            uiContext.getContainerView().notifyConfigChanged();
        }
    }

    /**
     * The (params, context) order selects mode 0, page opening.
     */
    public BridgeActionRunnable(JsonObject params, ContainerContext context) {
        super();
        this.mode = 0;
        this.params = params;
        this.context = context;
    }

    /**
     * The (context, params) order selects mode 1, the UI update.
     */
    public BridgeActionRunnable(ContainerContext context, JsonObject params) {
        super();
        this.mode = 1;
        this.context = context;
        this.params = params;
    }

    public final int mode;
    public final ContainerContext context;
    public final JsonObject params;
}
