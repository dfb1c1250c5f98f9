// Stands in for the privacy SDK's location cache front: hands callers the newest of the host's last known locations,
// read through the privacy guard's location manager (so a caller gets one only while the app holds the location
// permission), and the fix the location core last put into the legacy cache.
package com.meituan.android.privacy.locate;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.old.OldMTLocation;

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
        if (context == null || Privacy.createPermissionGuard().checkPermission(context, "Locate.once", bid) <= 0) {
            return null;
        }
        Location newest = LocationUtils.getCachedLocation();
        MtLocationManager manager = Privacy.createLocationManager(context, bid);
        List<String> providers = manager == null || manager.getAllProviders() == null
                ? java.util.Collections.emptyList() : manager.getAllProviders();
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest == null || newest instanceof MtLocation ? (MtLocation) newest : new MtLocation(newest, 0);
    }

    /** The same location in the location API's type, or null. */
    public MTLocation d(String bid) {
        MtLocation location = getCachedLocation(bid);
        return location == null ? null : new MTLocation(new OldMTLocation(location, false));
    }

    public MtLocation b(String bid) {
        return getCachedLocation(bid);
    }

    /** No locating engine refreshes the cache here: the host's last fix is the answer. */
    public MtLocation getLocation(String bid) {
        return getCachedLocation(bid);
    }
}
