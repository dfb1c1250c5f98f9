/*
 * Listens for location updates, rejecting a null LocationInfo with NullPointerException and
 * otherwise always returning true.
 */
package com.sankuai.android.spawn.locate;

import com.meituan.android.common.locate.LocationInfo;

import java.util.Objects;

public class LocationCache implements LocationInfo.LocationInfoListener {

    @Override
    public final boolean onLocationGot(LocationInfo locationInfo) {
        Objects.requireNonNull(locationInfo);
        return true;
    }


}
