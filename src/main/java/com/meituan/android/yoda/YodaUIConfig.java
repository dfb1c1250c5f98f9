/*
 * UI settings handed out through IBusinessUIConfig. The fields start as theme −1, no toolbar title
 * or snack bar text, mask mode 0 and an empty JSON object. setFaceMaskMode is the only setter
 * method and returns this for chaining.
 */
package com.meituan.android.yoda;

import com.meituan.android.yoda.config.ui.IBusinessUIConfig;
import com.meituan.android.yoda.monitor.log.LogTracker;

import org.json.JSONObject;

public final class YodaUIConfig implements IBusinessUIConfig {

    public int theme;
    public String toolbarTitle;
    public String snackBar;
    public int faceMaskMode;
    public JSONObject uiConfig;

    {
        theme = -1;
        toolbarTitle = null;
        snackBar = null;
        faceMaskMode = 0;
        uiConfig = new JSONObject();
    }

    /**
     * Sets the face mask mode.
     *
     * @param mode face mask mode
     * @return this config
     */
    public final YodaUIConfig setFaceMaskMode(int mode) {
        // Each mode change is logged as a warning before it is stored.
        LogTracker.logWarn("YodaUIConfig", "setFaceMaskMode, mode = " + mode);
        faceMaskMode = mode;
        return this;
    }

    @Override
    public final int getTheme() {
        return theme;
    }

    @Override
    public final String getToolbarTitle() {
        return toolbarTitle;
    }

    @Override
    public final String getSnackBar() {
        return snackBar;
    }

    @Override
    public final int getLoadingStyle() {
        // Loading style is fixed at 1, whatever the fields hold.
        return 1;
    }

    // when mobile phone unavailable,loading view switch to the view return here
    @Override
    public final ViewInfo getViewWhenMobilePhoneUnavailable() {
        // Supplies no replacement view, so the caller receives null.
        return null;
    }

    @Override
    public final int getFaceMaskMode() {
        return faceMaskMode;
    }

    @Override
    public final JSONObject getUIConfig() {
        // Returns the live object, so a caller's edits change this config.
        return uiConfig;
    }

}
