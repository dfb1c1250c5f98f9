// Stands in for Recce's app environment provider: the host app answers who and where the app is.
package com.meituan.android.recce;

import java.util.List;

public interface RecceAppEnvProvider {
    String getAppName();

    String getAppVersion();

    String getAppFlavor();

    String getAppChannel();

    String getUserToken();

    String getUserId();

    String getUuid();

    String getLatitude();

    String getLongitude();

    String getCityId();

    String getNetworkType();

    List<String> getNoCookiePath();
}
