/*
 * Adapter that forwards a delivered result to the onLocationReady() hook for subclasses. Its
 * LocationInfo listener method always returns false, and the constructor passes null to
 * ViewHolderCreator.
 */
package com.meituan.android.common.locate.loader;

import android.location.Location;

import com.meituan.android.common.locate.LocationInfo;

@Deprecated
public class LocationLoader extends ViewHolderCreator implements LocationInfo.LocationInfoListener {
    @Override
    public void deliverResult(Object result) {
        Location loc = (Location)result;
        onLocationReady();
    }

    public void onLocationReady() {

    }

    @Override
    public final boolean onLocationGot(LocationInfo locationInfo) {
        return false;
    }

    protected LocationLoader() {
        super(null);
    }

}
