/*
 * Declares getters for device, user, city, build and network details. DefaultEnvironment returns a
 * placeholder for each one, and @Keep preserves the interface through code shrinking.
 */
package com.meituan.mark.interfaces;

import androidx.annotation.Keep;

@Keep
public interface Environment {

    String deviceId();

    Integer loginType();

    Long cityId();

    Long locationCityId();

    String cityName();

    String locationCityName();

    String userId();

    String userLoginToken();

    String uuid();

    String buildAPKHash();

    String buildTime();

    String buildChannel();

    String buildSubChannel();

    String buildNumber();

    String unionId();

    String networkOperator();

    String networkType();

    String networkSubtype();

    Integer deviceLevel();

    String pushToken();
}
