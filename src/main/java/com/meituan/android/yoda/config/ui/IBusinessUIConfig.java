/*
 * UI settings a business side can provide: theme, loading style, snack bar and toolbar texts, a
 * JSON config, a fallback view and face mask mode.
 */
package com.meituan.android.yoda.config.ui;

import org.json.JSONObject;

public interface IBusinessUIConfig {

    int getTheme();

    int getLoadingStyle();

    String getSnackBar();

    String getToolbarTitle();

    JSONObject getUIConfig();

    ViewInfo getViewWhenMobilePhoneUnavailable();

    int getFaceMaskMode();

    class ViewInfo {
    }

}
