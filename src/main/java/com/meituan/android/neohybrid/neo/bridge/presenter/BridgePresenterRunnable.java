/*
 * Carries out one bridge action for a presenter, picked by the action code, and reads the
 * presenter's data string and its NeoCompat. Code 0 turns the data into a loading status and ends
 * page loading. Code 1 reads a title bar button from JSON and hands it to the UI plugin. Any other
 * code parses the data into a map and applies it to the UI config. In the title bar and UI config
 * branches, parse failures are reported through NeoReportUtils and are not thrown.
 */
package com.meituan.android.neohybrid.neo.bridge.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.neo.NeoPlugin;
import com.meituan.android.neohybrid.neo.WebLoadingStatus;
import com.meituan.android.neohybrid.neo.notification.NeoHybridJSHandler;
import com.meituan.android.neohybrid.neo.plugin.UIPlugin;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;
import com.meituan.android.neohybrid.util.gson.GsonProvider;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of the presenter's bridge actions, selected by {@code action}:
 * 0 reports the web loading status, 1 sets a title bar button, anything else
 * applies a UI config update.
 */
public final class BridgePresenterRunnable implements Runnable {
    /**
     * Selects the branch in run: 0, 1, or any other value for the UI config update.
     */
    public final int action;
    public final NotifyBridgePresenter presenter;

    public BridgePresenterRunnable(final NotifyBridgePresenter presenter, final int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override public final void run() {
        switch (action) {
            case 0: {
                final BaseBridgePresenter finishLoadingPresenter = this.presenter;
                // Only FINISHED goes to onLoadFinish; every other parsed status is passed on to
                // finishLoading unchanged.
                WebLoadingStatus status = NeoHybridJSHandler.parseLoadingStatus(finishLoadingPresenter.data);
                if (status == WebLoadingStatus.FINISHED) {
                    finishLoadingPresenter.neoCompat.onLoadFinish();
                } else {
                    finishLoadingPresenter.neoCompat.finishLoading(status);
                }
                return;
            }
            case 1: {
                final BaseBridgePresenter setTitleBarBtnPresenter = this.presenter;
                // If no plugin is registered under this key, or it is not a UIPlugin, the action
                // does nothing.
                NeoPlugin plugin = setTitleBarBtnPresenter.neoCompat.getPlugin("neo_ui_plugin");
                if (plugin instanceof UIPlugin) {
                    UIPlugin uiPlugin = (UIPlugin) plugin;
                    String buttonsJson = setTitleBarBtnPresenter.data;
                    // Without an activity or compat the JSON is never parsed, so nothing is
                    // applied or reported.
                    if (uiPlugin.getActivity() != null && uiPlugin.compat != null) {
                        String btnId = null;
                        try {
                            final JSONObject jsonObject = new JSONObject(buttonsJson);
                            final String buttonType = jsonObject.optString("button_type");
                            btnId = buttonType;
                            final String buttonAction = jsonObject.optString("button_action");
                            // Both values must be non-empty and found in UIPlugin's allowed sets.
                            // For example, {"button_type":"x","button_action":"y"} is applied only
                            // if "x" is in buttonIds and "y" is in actions. The put replaces any
                            // earlier action for the same button.
                            if (!TextUtils.isEmpty(btnId) && !TextUtils.isEmpty(buttonAction) && UIPlugin.buttonIds.contains(btnId) && UIPlugin.actions.contains(buttonAction)) {
                                uiPlugin.buttonActions.put(btnId, buttonAction);
                                uiPlugin.setTitleBarButton(btnId, buttonAction);
                            }
                            return;
                        }
                        catch (JSONException ex) {
                            // Malformed JSON is reported with a UIPlugin-prefixed message, and the
                            // button is left unchanged.
                            final NeoCompat compat = uiPlugin.compat;
                            final StringBuilder sb = new StringBuilder();
                            sb.append("UIPlugin");
                            sb.append(".setTitleBarButtonsFromBridge.e.");
                            sb.append(ex.toString());
                            NeoReportUtils.reportError(compat, sb.toString());
                        }
                    }
                }
                return;
            }
            default: {
                final BaseBridgePresenter uiConfigPresenter = this.presenter;
                Objects.requireNonNull(uiConfigPresenter);
                try {
                    // Null data yields a null map, which is still passed to update.
                    Map map = uiConfigPresenter.data != null
                            ? (Map) GsonProvider.getGson()
                            .fromJson(uiConfigPresenter.data.toString(), new TypeToken<Map<String, Object>>() {}.getType()) : null;
                    NeoCompat compat = uiConfigPresenter.neoCompat;
                    compat.delegate.neoConfig.uiConfig.update(map);
                    // Runs after update, so anything notified reads the config that was just
                    // changed.
                    compat.notifyUIConfigChanged();
                } catch (Exception ex) {
                    // Catches any exception from parsing, update or notification, so a failure is
                    // reported and does not reach the caller of run.
                    final StringBuilder sb = new StringBuilder();
                    sb.append("NotifyBridgePresenter.notifyUIConfigChanged.");
                    sb.append(ex.toString());
                    NeoReportUtils.reportError(uiConfigPresenter.neoCompat, sb.toString());
                }
                return;
            }
        }
    }
}
