/*
 * Wraps a location manager obtained from the privacy layer and turns its last known fix into an
 * MtLocation. One instance is shared per process, created by double-checked locking on the
 * volatile field. The Context passed to getInstance is used only by the call that creates it.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.ExceptionReporter2;
import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.Privacy;

public class PrivacyLocator {
    public static volatile PrivacyLocator instance ;

    public MtLocationManager locationManager ;


    public PrivacyLocator(Context context) {
        locationManager = Privacy.createLocationManager(context,"pt-c140c5921e4d3392") ;
    }


    public static PrivacyLocator getInstance(Context context) {
        if(instance == null){
            synchronized (PrivacyLocator.class){
                if (instance == null){
                    instance = new PrivacyLocator(context) ;
                }
            }
        }

        return instance ;
    }


    public final MtLocation getLastLocation(String provider) {
        MtLocationManager manager = this.locationManager;
        if (manager==null){
            return null ;
        }

        MtLocation location = null ;
        try {
            Location location2 = manager.getLastKnownLocation(provider);
            // A provider with no cached fix gives null, and nothing is wrapped.
            if (location2 != null) {
                location = new MtLocation(location2);

            }
        } catch (Exception e) {
            // Exceptions from the manager are reported, and the method still returns null as if no
            // fix existed.
            ExceptionReporter2.report(getClass().getName(), e);
        }

        return location ;
    }
}
