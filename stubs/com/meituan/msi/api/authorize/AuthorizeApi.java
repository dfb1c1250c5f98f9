// Stand-in for MSI's authorize checks: the overlay permission from Android's settings.
package com.meituan.msi.api.authorize;

import android.content.Context;
import android.provider.Settings;

public class AuthorizeApi {
    public static boolean isAlertWindowAuthorized(Context context) {
        return context != null && Settings.canDrawOverlays(context);
    }
}
