// Stands in for the privacy SDK's location cache front: hands callers the host's newest last known location, read
// through the privacy guard's location manager, so a caller gets one only while the app holds the location permission.
package com.meituan.android.privacy.locate;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.singleton.ContextSingleton;

import java.util.List;

public class MtLocationCache {
    private static final MtLocationCache INSTANCE = new MtLocationCache();

    public static MtLocationCache getInstance() {
        return INSTANCE;
    }

    public static MtLocationCache a() {
        return INSTANCE;
    }

    /** The newest fix of any provider that the host keeps for BID's caller, or null. */
    public MtLocation getCachedLocation(String bid) {
        Context context = ContextSingleton.context != null ? ContextSingleton.context
                : PermissionGuard.Instance.INSTANCE.context;
        if (context == null) {
            return null;
        }
        MtLocationManager manager = Privacy.createLocationManager(context, bid);
        List<String> providers = manager == null ? null : manager.getAllProviders();
        if (providers == null) {
            return null;
        }
        Location newest = null;
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest == null ? null : new MtLocation(newest, 0);
    }

    public MtLocation b(String bid) {
        return getCachedLocation(bid);
    }

    /** No locating engine refreshes the cache here: the host's last fix is the answer. */
    public MtLocation getLocation(String bid) {
        return getCachedLocation(bid);
    }
}
