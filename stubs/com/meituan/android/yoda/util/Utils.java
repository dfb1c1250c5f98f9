// Stand-in for yoda's helpers that its files call: resources through the app context, sizes, colours, URLs.
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.meituan.android.singleton.ContextSingleton;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {
    /** The host's application context, set by Entrance.init. */
    public static Context context;

    private static Context context() {
        return context != null ? context : ContextSingleton.context;
    }

    /** Colour of a colour resource. */
    public static int f(int colorRes) {
        return context().getResources().getColor(colorRes, null);
    }

    public static String getString(int stringRes) {
        return context().getString(stringRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return context().getResources().getDrawable(drawableRes, null);
    }

    /** dp to px. */
    public static float dp(float dp) {
        return dp * context().getResources().getDisplayMetrics().density;
    }

    public static float dp2px(float dp) {
        return dp(dp);
    }

    public static float c(float dp) {
        return dp(dp);
    }

    /** The colour with the given opacity (0..1). */
    public static int p(int color, float alpha) {
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** "#RRGGBB" of a colour. */
    public static String colorToString(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /** A verification page URL, given over as it is (no environment rewrites in this build). */
    public static String processUrl(String url) {
        return url;
    }

    public static String a(String url) {
        return processUrl(url);
    }

    public static void showToast(Activity activity, int stringRes) {
        if (activity != null) {
            Toast.makeText(activity, stringRes, Toast.LENGTH_SHORT).show();
        }
    }

    /** The activity's class and title, for the verification request's behaviour data. */
    public static JSONArray getActivityInfo(Activity activity) {
        JSONArray info = new JSONArray();
        try {
            JSONObject item = new JSONObject();
            item.put("name", activity.getClass().getName());
            item.put("title", String.valueOf(activity.getTitle()));
            info.put(item);
        } catch (org.json.JSONException ignored) {
        }
        return info;
    }
}
