// Stand-in for yoda's UI-config holder: the verification pages' theme, here the SDK's default config.
package com.meituan.android.yoda.config.ui;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONObject;

public class UIConfigEntrance {
    private static final UIConfigEntrance INSTANCE = new UIConfigEntrance();

    private final ISDKUIConfig config = new DefaultSDKUIConfig();

    public static UIConfigEntrance a() {
        return INSTANCE;
    }

    public static UIConfigEntrance getInstance() {
        return INSTANCE;
    }

    public static UIConfigEntrance getConfig() {
        return INSTANCE;
    }

    public JSONObject getUIConfig() {
        return config.getUIConfig();
    }

    public boolean hasTransCommonThemeColor() {
        return config.hasTransCommonThemeColor();
    }

    /** The common theme colour; -1 when the config names none. */
    public int getCommonThemeColor() {
        return parse(config.getCommonThemeColor());
    }

    public boolean hasTransButtonTextColor() {
        return config.hasTransButtonTextColor();
    }

    /** The button text colour; -1 when the config names none. */
    public int getButtonTextColor() {
        return parse(config.getButtonTextColor());
    }

    private static int parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return -1;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
}
