// Stand-in for the LX statistics SDK's environment interface: the app's identity and place stamped on each event.
package com.meituan.android.common.statistics.Interface;

public interface IEnvironment {
    String getAppName();

    int getAppId();

    String getUid();

    String getLng();

    String getLat();

    String getLoginType();

    String getCityId();

    String getCh();
}
