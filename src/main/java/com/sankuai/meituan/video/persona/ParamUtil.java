/*
 * Reads a cached SoC name from private shared preferences so upload and fetch requests can report
 * it.
 */
package com.sankuai.meituan.video.persona;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class ParamUtil {
    /**
     * 获取Soc名称
     */
    public static String getSocName(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences( "soc_name", Context.MODE_PRIVATE);
            String socName = preferences.getString( "soc_name", "");
            if (socName != null) {
                // Lowercasing with Locale.US keeps the "unknown" check the same in every device
                // locale, so a stored name such as "Unknown" yields the empty string.
                String socNameLower = socName.toLowerCase( Locale.US);
                if (!socNameLower.contains( "unknown")) {
                    return socName;
                }
            }
        } catch (Exception e) {
        }
        // A missing key or any exception also ends here with the empty string.
        return "";
    }
}
