// Stands in for the IM SDK's preferences: the app's shared preferences "xm_im".
package com.sankuai.xm.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.xm.base.EnvContext;

public class IMSharedPreference {
    private static final IMSharedPreference INSTANCE = new IMSharedPreference();

    public static IMSharedPreference getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return EnvContext.INSTANCE.getContext().getSharedPreferences("xm_im", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        return preferences().edit();
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public SharedPreferences.Editor putString(String key, String value) {
        return getEditor().putString(key, value);
    }

    public void remove(String key) {
        apply(getEditor().remove(key));
    }
}
