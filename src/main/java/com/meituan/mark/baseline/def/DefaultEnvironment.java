/*
 * Implements Environment with constant placeholder values and no state: each String method returns
 * an empty string, the Integer methods return 0 and the two Long city ids return 0L. None of the
 * methods reads the device, the network or the user session. Every method is final, so a subclass
 * cannot replace a single value and has to implement Environment itself instead.
 */
package com.meituan.mark.baseline.def;

import com.meituan.mark.interfaces.Environment;

public class DefaultEnvironment implements Environment {

    @Override
    public final String deviceId() {
        return "";
    }

    @Override
    public final Integer loginType() {
        return 0;
    }

    /**
     * Returns 0L, never null, so a caller can unbox the city id without a null check;
     * locationCityId behaves the same way.
     */
    @Override
    public final Long cityId() {
        return 0L;
    }

    @Override
    public final Long locationCityId() {
        return 0L;
    }

    @Override
    public final String cityName() {
        return "";
    }

    @Override
    public final String locationCityName() {
        return "";
    }

    @Override
    public final String userId() {
        return "";
    }

    @Override
    public final String userLoginToken() {
        return "";
    }

    @Override
    public final String uuid() {
        return "";
    }

    @Override
    public final String buildTime() {
        return "";
    }

    @Override
    public final String buildChannel() {
        return "";
    }

    @Override
    public final String buildSubChannel() {
        return "";
    }

    @Override
    public final String buildNumber() {
        return "";
    }

    @Override
    public final String buildAPKHash() {
        return "";
    }

    @Override
    public final String unionId() {
        return "";
    }

    @Override
    public final String networkOperator() {
        return "";
    }

    @Override
    public final String networkType() {
        return "";
    }

    @Override
    public final String networkSubtype() {
        return "";
    }

    @Override
    public final Integer deviceLevel() {
        return 0;
    }

    @Override
    public final String pushToken() {
        return "";
    }
}
