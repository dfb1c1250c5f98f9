// Stands in for the push SDK's vendor-token store: keeps each vendor channel's token on the device (no vendor push service hands one out here).
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

public class ThirdPartyTokenManager {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dppush_third_party_token", Context.MODE_PRIVATE);
    }

    /** The token saved for the channel, or "" when its vendor service never sent one. */
    public static String getToken(Context context, int channel) {
        return context == null ? "" : prefs(context).getString("token_" + channel, "");
    }

    public static void saveToken(Context context, int channel, String token) {
        if (context != null) {
            prefs(context).edit().putString("token_" + channel, token).apply();
        }
    }

    /** Marks the channel as started; its token arrives through saveToken once the vendor sends one. */
    public static void prepareToken(Context context, int channel) {
        if (context != null) {
            prefs(context).edit().putBoolean("started_" + channel, true).apply();
        }
    }

    public static void startChannel(Context context, int channel) {
        prepareToken(context, channel);
    }
}
