// Stands in for the maker's UniqueDeviceId: the device id Android gives this app (ANDROID_ID).
package com.sankuai.common.utils;

import android.content.Context;
import android.provider.Settings;

public final class UniqueDeviceId {
    private UniqueDeviceId() {
    }

    public static String a(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
