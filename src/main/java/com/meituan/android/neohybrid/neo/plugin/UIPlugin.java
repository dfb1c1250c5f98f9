/*
 * Applies configured actions to title-bar buttons each time a page finishes loading. buttonActions
 * maps a button id (ll_button, lr_button, rl_button, rr_button) to an action name. On every page
 * finish, each entry is turned into a TitleBarButtonListener and set on the matching button of the
 * host title bar. Only "close" and "back" get a listener, so other actions are skipped, and
 * unknown ids get no button.
 */
package com.meituan.android.neohybrid.neo.plugin;

import android.view.View;
import android.webkit.WebView;

import com.dianping.titans.ui.ITitleBar;
import com.meituan.android.neohybrid.neo.NeoPlugin;
import com.meituan.android.neohybrid.util.NeoLogUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UIPlugin extends NeoPlugin {

    public static final List<String> buttonIds = Arrays.asList(
            "ll_button", "lr_button", "rl_button", "rr_button");

    public static final List<String> actions = Arrays.asList(
            "close", "back");

    /**
     * Raw map read as String keys to String values; it starts empty, so no button is changed until
     * entries are added.
     */
    public final HashMap buttonActions = new HashMap<>();

    @Override
    public final void onPageFinished(WebView webView, String url) {

        if (getActivity() == null || compat == null) return;

        // An empty map returns early, leaving the title bar as it is.
        if (buttonActions == null || buttonActions.isEmpty()) return;

        Set<Map.Entry<String, String>> entrySet = buttonActions.entrySet();
        for (Map.Entry<String, String> m: entrySet) {
            setTitleBarButton(m.getKey(), m.getValue());
        }
    }

    public final void setTitleBarButton(final String type, final String action) {
        // Without a title-bar host, the button cannot be set and the call does nothing.
        ITitleBar itb = compat.delegate.knbWebCompat.getTitleBarHost();
        if (itb == null) {
            return;
        }

        View.OnClickListener listener = null;

        listener = getTitleBarButtonListener(type, action);

        if (listener == null) {
            return;
        }
        NeoLogUtils.printLog("UIPlugin.setTitleBarButtonsAction.type=" + type + ";action=" + action);

        // A listener is built before the id is checked, so an unknown id creates a listener that
        // is then dropped by default.
        switch (type) {
            case "ll_button":
                itb.setLLButton(null, listener);
                break;
            case "lr_button":
                itb.setLRButton(null, listener);
                break;
            case "rl_button":
                itb.setRLButton(null, listener);
                break;
            case "rr_button":
                itb.setRRButton(null, listener);
                break;
            default:
                break;
        }
    }

    private TitleBarButtonListener getTitleBarButtonListener(String type, String action) {
        TitleBarButtonListener titleBarButtonListener;
        // "close" maps to 0 and "back" to 1, matching the branches of
        // TitleBarButtonListener.onClick; any other action returns null.
        switch (action) {
            case "close":
                titleBarButtonListener = new TitleBarButtonListener(compat, 0);
                break;
            case "back":
                titleBarButtonListener = new TitleBarButtonListener(compat, 1);
                break;
            default:
                titleBarButtonListener = null;
                break;
        }
        return titleBarButtonListener;
    }

    @Override
    public final String getPluginName() {
        return "neo_ui_plugin";
    }
}
