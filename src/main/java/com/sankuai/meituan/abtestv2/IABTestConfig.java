/*
 * Supplies the app name, city id, uuid and version strings to the AB test client.
 */
package com.sankuai.meituan.abtestv2;

public interface IABTestConfig {
    String getAppName();

    String getCityId();

    String getUuid();

    String getVersion();
}
